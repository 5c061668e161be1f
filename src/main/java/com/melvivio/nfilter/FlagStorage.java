/*
 * Persists one boolean flag as text in a private file under the app's files directory, and reads
 * it back. Static decoders here supply strings for other classes' constants. saveFlag writes the
 * text true or false, and loadFlag parses what was read with Boolean.parseBoolean.
 */
package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FlagStorage {
	
	/**
	 * Used by both saveFlag and loadFlag to open the flag file; it must be non-null before either
	 * is called.
	 */
	private Context context = null;
	public FlagStorage(Context context) {
		this.context = context;
	}
	
	//Encoding/Decoding module.
	public static String xorDecode(String str) {
		char[] tmpData = str.toCharArray();
		char[] returnData = new char[tmpData.length];
		
		// Walks backward from the last character with alternating keys. For a four-character
		// input, positions 3, 2, 1, 0 are XORed with 120, 39, 120, 39. XOR is its own inverse, so
		// the same call also encodes.
		for (int i = tmpData.length-1; i >= 0;) {
			int t = tmpData[i];
			returnData[i--] = (char) (t ^ 120);
			// An odd-length input runs out right after a 120 step, and this ends the loop.
			if (i < 0) break;
			t = tmpData[i];
			returnData[i--] = (char) (t ^ 39);;
		}
		
		return new String(returnData);
	}

	public static String decode(String s) {
		return s;
	}
	
	// 플래그 값을 앱의 files 폴더에 있는 파일에 저장한다.
	public void saveFlag(boolean isInstalled) {
		// Concatenating with an empty string yields the text true or false, encoded with the
		// platform default charset.
		byte[] bytes = (isInstalled+"").getBytes();
		FileOutputStream outfile = null;
		try {
			// MODE_PRIVATE replaces any earlier content, so the file holds only the latest flag.
			outfile = context.openFileOutput(NFilterConfig.decode(""), Context.MODE_PRIVATE);
			outfile.write(bytes);
			outfile.close();
		} catch (Exception e) {
			// Failures are only logged, so the caller gets no sign that the flag was not saved.
			NFilterLOG.i(
					NFilterTO.decodeString(""), 
					NFilterConfig.decode("") +e);
			try {
				if (outfile != null) outfile.close();
			} catch (Exception closeError) {
			}
		}
	}
	
	// 앱의 files 폴더에 있는 파일에서 설정 플래그를 가져옴.
	public boolean loadFlag() throws Exception {
		// openFileInput throws if the file is missing, so callers must handle the case where no
		// flag was ever saved.
		FileInputStream infile = context.openFileInput(NFilterTO.decodeString(""));
		// available() sizes the buffer for this small file, and the loop reads until read returns
		// 0 or -1.
		byte[] bytes = new byte[infile.available()];
		
		while(infile.read(bytes) > 0){
			   continue;
			}
		
		infile.close();
		
		String flag = new String(bytes); 
		
		// parseBoolean ignores case and returns false for any other text, including an empty file.
		return Boolean.parseBoolean(flag);
	}
}
