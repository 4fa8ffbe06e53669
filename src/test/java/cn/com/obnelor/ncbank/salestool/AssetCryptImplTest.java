/*
 * Checks that AssetCryptImpl returns text of fixed lengths for two known asset paths and null for
 * a path it does not recognise.
 */
package cn.com.obnelor.ncbank.salestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest
{
	private final KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();

	@Test
	public void readsKnownPathsAsTheirSlicesAndUnknownAsNull() {
		assertEquals(2880, crypt.readAsset("app.js").length());
		assertEquals(960, crypt.readAsset("ui/doc_upload/win_loading_image.js").length());
		// The leading slash is not stripped, so this path matches no known asset.
		assertNull(crypt.readAsset("/app.js"));
	}
}
