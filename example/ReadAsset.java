// Does the Titanium runtime's part: reads each path given through KrollAssetHelper.AssetCrypt.
import cn.com.obnelor.ncbank.salestool.AssetCryptImpl;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class ReadAsset
{
	public static void main(String[] args) {
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		for (String path : args) {
			String asset = crypt.readAsset(path);
			System.out.println(path + ": " + (asset == null ? "unknown" : asset.length() + " chars"));
		}
	}
}
