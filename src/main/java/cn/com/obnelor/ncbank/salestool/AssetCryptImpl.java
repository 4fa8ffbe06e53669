/*
 * Serves the app's script files to the Kroll asset helper from one packed byte table. A static map
 * gives each script path an offset and length into that table. readAsset looks up the range,
 * passes the whole table with that range to TiVerify.filterDataInRange through reflection, and
 * decodes the returned bytes into a String. Both static fields are built once at class load and
 * only read afterwards. An unknown path yields null, and a failed filter call yields an empty
 * string.
 */
package cn.com.obnelor.ncbank.salestool;

import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 encodes each char as one byte, so char positions and byte offsets line up.
	 * array() returns the whole backing array, which may be longer than the encoded content, but
	 * only the ranges in the map are ever read.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Wrapped as unmodifiable, so every readAsset call shares one read-only lookup table.
	 */
	private static final Map<String, Range> assets = initAssets();
	/**
	 * Holds one script's slice of assetsBytes: offset is its first byte index and length is its
	 * byte count.
	 */
	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	}

	/**
	 * The packed script data is not part of this source: a blank placeholder of the table's size,
	 * 260256 chars, stands in its place.
	 */
	private static CharBuffer initAssetsBytes() {
		return CharBuffer.allocate(260256);
	}

	/**
	 * The ranges are laid end to end with no gaps. Each offset equals the previous offset plus its
	 * length; for example, Currency.js covers 0 to 704, and db_car_model.js starts at 704.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("model/Currency.js", new Range(0, 704));
		assets.put("model/db/db_car_model.js", new Range(704, 2016));
		assets.put("ui/common/date_picker.js", new Range(2720, 1104));
		assets.put("ui/calc/cust_detail/win.js", new Range(3824, 3568));
		assets.put("ui/app/test_data/test_bmw.js", new Range(7392, 400));
		assets.put("ui/common/win_modify_pwd.js", new Range(7792, 2176));
		assets.put("ui/app/test_data/test_nissan.js", new Range(9968, 416));
		assets.put("ui/common/win_select.js", new Range(10384, 1296));
		assets.put("ui/calc/proposal/win.js", new Range(11680, 18640));
		assets.put("model/file_uploader.js", new Range(30320, 2080));
		assets.put("model/tbl_version.js", new Range(32400, 624));
		assets.put("ui/app/input_app.js", new Range(33024, 6896));
		assets.put("model/APP/upload_callback.js", new Range(39920, 336));
		assets.put("model/db/calc_cust_condition.js", new Range(40256, 1216));
		assets.put("ui/doc_upload/tool.js", new Range(41472, 4896));
		assets.put("model/APP/AppManager.js", new Range(46368, 4240));
		assets.put("ui/app/tool.js", new Range(50608, 5056));
		assets.put("model/db/calc_product_condition.js", new Range(55664, 1232));
		assets.put("app.js", new Range(56896, 2880));
		assets.put("ui/app/test_data/BALLON_COMPANY.js", new Range(59776, 352));
		assets.put("ui/calc/proposal/view/standard.js", new Range(60128, 1072));
		assets.put("ui/common/view_updatelist.js", new Range(61200, 1056));
		assets.put("ui/common/win_tips.js", new Range(62256, 816));
		assets.put("ui/common/tool_form.js", new Range(63072, 1440));
		assets.put("ui/e_sign/win.js", new Range(64512, 2976));
		assets.put("ui/calc/cust_list/win.js", new Range(67488, 2768));
		assets.put("ui/app/test_data/test_sample.js", new Range(70256, 16592));
		assets.put("ui/doc_upload/win_mod.js", new Range(86848, 2096));
		assets.put("ui/common/tool_ui.js", new Range(88944, 2144));
		assets.put("model/db/db_photo_upload.js", new Range(91088, 3712));
		assets.put("ui/calc/proposal/view/image.js", new Range(94800, 480));
		assets.put("ui/doc_upload/test_sample.js", new Range(95280, 1232));
		assets.put("model/Login.js", new Range(96512, 4688));
		assets.put("model/APN.js", new Range(101200, 608));
		assets.put("ui/common/img_viewer.js", new Range(101808, 304));
		assets.put("model/db/db_pre_check.js", new Range(102112, 1728));
		assets.put("model/db/db_app_temp.js", new Range(103840, 1200));
		assets.put("ui/common/win_loading.js", new Range(105040, 848));
		assets.put("ui/common/help_screen.js", new Range(105888, 1088));
		assets.put("ui/calc/proposal/win_history.js", new Range(106976, 6176));
		assets.put("model/db/calc_condition.js", new Range(113152, 1632));
		assets.put("ui/upload/win.js", new Range(114784, 2864));
		assets.put("model/ConfigDownloader.js", new Range(117648, 1440));
		assets.put("ui/common/win_login.js", new Range(119088, 4768));
		assets.put("ui/common/tool_template.js", new Range(123856, 21408));
		assets.put("ui/calc/user_info/win.js", new Range(145264, 2272));
		assets.put("ti.cloud.js", new Range(147536, 28320));
		assets.put("ui/common/tool_tableview.js", new Range(175856, 18016));
		assets.put("model/remote_web.js", new Range(193872, 1936));
		assets.put("ui/doc_upload/win.js", new Range(195808, 2272));
		assets.put("ui/common/ApplicationTabGroup.js", new Range(198080, 1168));
		assets.put("model/db/db_cust.js", new Range(199248, 2336));
		assets.put("model/db/calc_products.js", new Range(201584, 1904));
		assets.put("model/APP/Template.js", new Range(203488, 544));
		assets.put("ui/common/picker_multi.js", new Range(204032, 768));
		assets.put("model/Config.js", new Range(204800, 464));
		assets.put("ui/common/flash_screen.js", new Range(205264, 528));
		assets.put("ui/app/test_data/ACPI_COMPANY.js", new Range(205792, 352));
		assets.put("model/Tool.js", new Range(206144, 11648));
		assets.put("ui/calc/cust_detail/tool.js", new Range(217792, 8576));
		assets.put("ui/common/picker.js", new Range(226368, 720));
		assets.put("ui/app/oper_app.js", new Range(227088, 6096));
		assets.put("model/db/db_car_like.js", new Range(233184, 2832));
		assets.put("model/db/db_upload.js", new Range(236016, 4672));
		assets.put("ui/app/test_data/ACPI_PERSON.js", new Range(240688, 352));
		assets.put("ui/app/test_data/BALLON_PERSON.js", new Range(241040, 352));
		assets.put("ui/calc/user_info/win_modify.js", new Range(241392, 3600));
		assets.put("ui/pre_check/input.js", new Range(244992, 2992));
		assets.put("model/db/calc_product_term.js", new Range(247984, 1936));
		assets.put("model/db/db_app.js", new Range(249920, 3776));
		assets.put("ui/calc/proposal/win_ppt.js", new Range(253696, 1360));
		assets.put("model/db/calc_proposal.js", new Range(255056, 4240));
		// This last range ends at 259296 + 960 = 260256, which is exactly the size allocated for
		// the table, so every range stays inside it.
		assets.put("ui/doc_upload/win_loading_image.js", new Range(259296, 960));
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path) {
		// The lookup is an exact string match with no normalisation, so a path such as "./app.js"
		// or one with a leading slash finds nothing.
		Range range = assets.get(path);
		if (range == null) {
			// A null result tells the caller this path has no packed asset.
			return null;
		}
		// The whole table is passed in, and the filter reads only bytes offset through offset +
		// length - 1 of it.
		byte[] filteredBytes = filterDataInRange(assetsBytes, range.offset, range.length);
		// new String(byte[]) decodes with the platform default charset, so the text depends on
		// that setting. An empty array from a failed filter becomes "".
		return new String(filteredBytes);
	}
	/**
	 * Calls TiVerify.filterDataInRange reflectively; returns an empty array on failure.
	 */
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		try {
			// The class is resolved by name on every call, and the result is not cached.
			Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
			// data.getClass() is byte[].class, so the lookup matches a public method taking
			// (byte[], int, int).
			Method method = cls.getMethod("filterDataInRange", data.getClass(), int.class, int.class);
			// The first argument to invoke is the receiver, which is ignored when the method is
			// static. The result is cast straight to byte[].
			return (byte[]) method.invoke(cls, data, offset, length);
		} catch (Exception e) {
			// Catches any failure, including a missing class, a missing method, or an exception
			// thrown inside the call, and logs it under this class's tag.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			// Returns an empty array rather than null, so readAsset can still separate an unknown
			// path (null) from a failed read ("").
			return new byte[0];
		}
	}
}
