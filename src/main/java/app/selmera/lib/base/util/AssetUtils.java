/*
 * Copies one file from the app's assets to a given file by streaming it through a 1 KB buffer;
 * try-with-resources opens and closes both streams.
 */
package app.selmera.lib.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	/**
	 * 功能：将assets目录中的单个文件复制到指定文件
	 * 
	 * @param context Context
	 * @param assetName assets下的路径
	 * @param toFile  File 复制到的文件
	 */
	public static void copyAssetToFile(Context context, String assetName, File toFile) {
			try (InputStream myInput = context.getAssets().open(assetName);
					FileOutputStream myOutput = new FileOutputStream(toFile)) {
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream and otherwise a count, so a 2500-byte asset is
				// written as 1024, 1024 and 452 bytes.
				int length = myInput.read(buffer);
				while (length != -1) {
					myOutput.write(buffer, 0, length);
					length = myInput.read(buffer);
				}
				myOutput.flush();			
				myInput.close();
				myOutput.close();		
			} catch (IOException e) {
				// Failures are printed, not thrown, so callers cannot tell whether the copy
				// finished.
				e.printStackTrace();
			}
	}
	
}
