/*
 * Builds and runs a ten-key numeric keypad on top of KeypadBase. canHandle finds the keypad layout
 * and sizes it, wires the top and special buttons, draws ten random values and lays out the digit
 * keys through displayKeypad. Each digit press reaches replaceBuffer through the static bridges
 * that the listener classes call. replaceBuffer stores one masked byte and one sequence string at
 * slot keyCount, then calls fireCallback, which packs the filled slots into an NFilterTO for each
 * registered listener. deleteLast, reset, displayKeypad with clearInput and release shrink or wipe
 * the same shared buffers, so keyCount must always equal the number of filled slots.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * 숫자 보안키패드에 대한 class
 *
 */
public class PinPad extends KeypadBase {
    
    /** 키패드 루트 레이아웃 */
    private  LinearLayout mKeypadLayout; 
    /** 배경색을 설정하는 레이아웃 */
    private  ViewGroup mResetLayout ;
    /** 최대 10개의 보안키패드 입력버튼 수  */
    private final int MAX_BUTTONS = 10;
    
    @SuppressWarnings("unused")
    private int mCurrentlyElements;
    
    /**  보안키패드에서 입력받은 문자열 (char array)*/
    private char[] mCharArrayKeyPad = null;
    
    /**  단위 암호화 */    
    private String[] mMaskingKeyStringFromITService = null; 
    
    /**  단위 암호화 */    
    private byte[] mMaskingKeyStringFromITRandomService = null; 
    
    /**
     * Number of digits held. It is also the index of the next free slot in both masking arrays,
     * and it never passes maxInputLength because replaceBuffer returns early once the two are
     * equal.
     */
    private int keyCount = 0;
    
    /**
     * Capacity of the input buffers. The constructors set it to the configured length capped at
     * 64, so a configured 100 gives 64 and a configured 6 gives 6.
     */
    private int maxInputLength = 64;
    
    /**
     * Height in pixels given to digit and special buttons. canHandle replaces the default 50 with
     * the configured keypad height or the keyboard key size before initSpecialButtons and
     * layoutKeys read it.
     */
    private int mButtonSize = 50;
    
    /**
     * Scratch layout params that layoutKeys reuses for each digit button in turn.
     */
    private LinearLayout.LayoutParams ll = null;

    /**
     * Ten strings filled by the constructors. makeDummyString joins randomly picked entries from
     * this table.
     */
    private String[] dummyTable;

	/**
	 * Set by deleteLast only when a minimum value is configured, cleared by the next
	 * replaceBuffer, and sent to listeners with every input callback.
	 */
	private boolean deleteflag = false;

	/**
	 * Read only by the three-argument constructor. When true, fireCallback also sends the Base64
	 * form of the decrypted input.
	 */
	private boolean isNormalData = false;
	
	/**
	 * Chooses how a key maps to its value: when true, slots show the fixed order 1 to 9 then 0;
	 * when false, images and values come from the loadKeyIndex array, both in layoutKeys and in
	 * replaceBuffer.
	 */
	private boolean isShuffled = false;
	
	/**
	 * Base64 text placed between the engine header and the encrypted data in the callback, used
	 * only when raw encoding is off.
	 */
	private String base64Seperator;
	
	/**
	 * When true, fireCallback adds the Base64 of the masked input bytes as plain data.
	 */
	private boolean isPlainData = false;
	
	/**
	 * Handed to every NFilterButton in layoutKeys together with the no-headset description below.
	 */
	private boolean mTalkback = false;

	private String mNoHeadsetMessage = null;
	
	/**
	 * When true, fireCallback also sends the AES key encrypted with the engine's RSA public key.
	 */
	private boolean encKeyFlag = false;

	/**
	 * The delete, bottom and replace buttons are looked up in initSpecialButtons. Each stays null
	 * when the layout lacks it, so every use checks for null first.
	 */
	private ImageButton mImageDeleteBtn = null;

	private Button mImageBottomBtn = null;
	
	private ImageButton mImageReplaceBtn = null;

	/**
	 * Written and read only through the static setCurrentRandom and getCurrentRandom bridges; it
	 * stays -1 until set.
	 */
	private int currentRandom = -1;

	/**
	 * Background resource for digit keys, resolved in layoutKeys. Zero or below means none was
	 * found, and the buttons then keep the background set just before.
	 */
	private int mBackgroundResId = 0;
	
    /** 비밀번호 입력을 위한 키패드를 생성한다.
     * @param context 
     * @param nFilterOutPutData 키패드 설정값
     */
    public PinPad(Context context, NFilterConfig nFilterOutPutData) {
        // The base constructor must run first, because the lines below read settings from the
        // config it receives.
        super(context, nFilterOutPutData);
        dummyTable = new String[]{FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""), 
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString("")};
        base64Seperator = NFilterUtils.base64Encode(FlagStorage.xorDecode("").getBytes());
        // All three buffers are sized from the capped length, which fixes how many digits can be
        // entered. reset later recreates them at this same size.
        int fKeyPadLength = nFilterOutPutData.getLength();
        maxInputLength = fKeyPadLength <= 64 ? fKeyPadLength : 64;      
        // Ten slots that layoutKeys fills lazily from the layout the first time each one has an
        // image.
        buttons = new ImageButton[10]; 
        mMaskingKeyStringFromITService = new String[maxInputLength];
        mMaskingKeyStringFromITRandomService = new byte[maxInputLength];
        mCharArrayKeyPad = new char[maxInputLength];
        isPlainData = nFilterOutPutData.isPlainData();
        isShuffled = nFilterOutPutData.isShuffleEnabled();
        mTalkback = nFilterOutPutData.isTalkbackViaSpeaker();
        mNoHeadsetMessage = nFilterOutPutData.getNoHeadsetDescription();
        encKeyFlag = nFilterOutPutData.isEncKey();
    }  
    
    /** 비밀번호 입력을 위한 키패드를 생성한다.
     * @param context 
     * @param keyPadIndex 키패드 구분값
     * @param nFilterOutPutData 키패드 설정값
     */
    public PinPad(Context context, String keyPadIndex, NFilterConfig nFilterOutPutData) {
        // Matches the two-argument constructor except for the decode order in dummyTable and the
        // separator, and it also reads isNormalData, which the other constructor leaves false.
        super(context, keyPadIndex, nFilterOutPutData);
        dummyTable = new String[]{CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""),
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode(""), 
                                  CryptoStrings.decodeString(""),
                                  FlagStorage.xorDecode("")};
        base64Seperator = NFilterUtils.base64Encode(CryptoStrings.decodeString("").getBytes());
        int fKeyPadLength = nFilterOutPutData.getLength();
        maxInputLength = fKeyPadLength <= 64 ? fKeyPadLength : 64;      
        buttons = new ImageButton[10]; 
        mMaskingKeyStringFromITService = new String[maxInputLength];
        mMaskingKeyStringFromITRandomService = new byte[maxInputLength];
        mCharArrayKeyPad = new char[maxInputLength];
        isNormalData = nFilterOutPutData.isNormalData();
        isPlainData = nFilterOutPutData.isPlainData();
        isShuffled = nFilterOutPutData.isShuffleEnabled();
        mTalkback = nFilterOutPutData.isTalkbackViaSpeaker();
        mNoHeadsetMessage = nFilterOutPutData.getNoHeadsetDescription();
        encKeyFlag = nFilterOutPutData.isEncKey();
    }  
  
    /**
     * 키패드레이아웃을 설정한다.
     */
    private void setButtonSize(KeyboardLayout keyboard) {
        int screenWidth = keyboard.getColumnWidth();
        int buttonSize;
    	if(settings.getNumKeyPadHeight() == 0) {
            buttonSize = keyboard.getKeySize();
        } else {
            buttonSize = settings.getNumKeyPadHeight();
        }
        
        // Default top-button width is half the column width, and the height is the key size or
        // configured height minus 10. For example, a 720 column and a 120 height give 360 by 110.
        int keypadButtonSize = screenWidth/2 ;
        buttonSize -= 10;
        RelativeLayout passwordLayout;
        if(!settings.isCustomLayout() ){
            passwordLayout = (RelativeLayout) mKeypadLayout.findViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        }else{
            passwordLayout = (RelativeLayout) getViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        }
        // With keepAlive off the whole top bar is hidden, and none of the previous, next or done
        // buttons get listeners or sizes.
        if(!keepAlive){
        	passwordLayout.setVisibility(View.GONE);
        	return;
        } 
		// Unless size is fixed, the bar height is the configured toolbar height, or twice the
		// status-bar height when that setting is zero. The status bar is measured from the
		// activity in activity mode and from the context otherwise.
		if(!settings.isFixedSize()) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) passwordLayout.getLayoutParams();
			if( isActivityMode == true )
				layoutParams.height = ((settings.getTopToolbarHeight()==0)?NFilterUtils.getStatusBarHeight(activity)*2:settings.getTopToolbarHeight());
			else 
				layoutParams.height = ((settings.getTopToolbarHeight()==0)?NFilterUtils.getStatusBarHeight(context)*2:settings.getTopToolbarHeight());
			passwordLayout.setLayoutParams(layoutParams);
		}
        ImageButton tmpButton = null;
        if(!settings.isCustomLayout() ){
            tmpButton = (ImageButton)mKeypadLayout.findViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        } else {
            tmpButton = (ImageButton)getViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        }
        if(tmpButton!=null){
            tmpButton.setOnClickListener(new PinPadPrevClickListener(this));
            if(settings.getPreButtonLayout() == null) {
                setButtonSize(tmpButton, keypadButtonSize, buttonSize);
            } else {
                // A configured layout string must split into at least two integer fields, width
                // then height, which replace the computed defaults.
                String[] sizeSpec = settings.getPreButtonLayout().split(CryptoStrings.decodeString(""));
                setButtonSize(tmpButton, Integer.parseInt(sizeSpec[0]), Integer.parseInt(sizeSpec[1]));
            }
        }
        
        if(!settings.isCustomLayout() ){
            tmpButton = (ImageButton)mKeypadLayout.findViewById(resources.getIdentifier(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""), packageName));
            
        } else{
            tmpButton = (ImageButton)getViewById(resources.getIdentifier(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""), packageName));
            
        }
        
		// Only the next-button block is wrapped, so a NullPointerException while wiring it is
		// swallowed and the done button below is still set up.
		try {
			if (tmpButton != null) {
				tmpButton.setOnClickListener(new PinPadNextClickListener(this));
				if (settings.getNextButtonLayout() == null)
					setButtonSize(tmpButton, keypadButtonSize, buttonSize);
				else {
					String[] sizeSpec = settings.getNextButtonLayout().split(FlagStorage.xorDecode(""));
					setButtonSize(tmpButton, Integer.parseInt(sizeSpec[0]), Integer.parseInt(sizeSpec[1]));
				}
			}
		} catch (NullPointerException e) {
		}
        
        if(!settings.isCustomLayout() ){
            tmpButton = (ImageButton)mKeypadLayout.findViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        } else {
            tmpButton = (ImageButton)getViewById(resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), packageName));
        }
        if(tmpButton != null ){
            // The done button shares KeypadDisableClickListener with the bottom button wired in
            // initSpecialButtons.
            tmpButton.setOnClickListener(new KeypadDisableClickListener(this));
            if(settings.getDoneButtonLayout() == null) {
                setButtonSize(tmpButton, keypadButtonSize, buttonSize);
            } else {
                String[] sizeSpec = settings.getDoneButtonLayout().split(CryptoStrings.decodeString(""));
                setButtonSize(tmpButton, Integer.parseInt(sizeSpec[0]), Integer.parseInt(sizeSpec[1]));
            }
        }     
    }
    /**
     * Linear search that returns the first position in randoms holding object's value, or -1 when
     * no position does. For example, looking up 7 in {3, 7, 7} returns 1.
     */
    private int findIndex(Integer object, int[] randoms) {
    	NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
    	int index = 0;
    	for(index=0 ; index<randoms.length ;index++) {
    		if(object.intValue()==randoms[index]) {
    			break;
    		}
    	}
    	if (index >= randoms.length) {
    		index = -1;
    	}
    	NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
    	return index;
    }

    /**
     * Turns ten engine random bytes into unsigned ints from 0 to 255, with no reduction to a digit
     * range. If the engine returns null, it is replaced by a new NFilterKeyEngine up to five
     * times, and that new engine is then the one replaceBuffer and fireCallback use. If every try
     * fails, all values stay zero.
     */
    private int[] getRandom0To9Value() {
		int[] values = new int[10];
		byte[] random = this.engine.randomBytes(10);
		if (random == null) {
			for (int i = 0; i < 5; i++) {
				this.engine = new NFilterKeyEngine(this.activity);
				random = this.engine.randomBytes(10);
				if (random != null)  {
					for (int k = 0; k < random.length; k++) {
						values[k] = (random[k] & 0xFF);
					}
					break;
				}
			}
		} else {
			for (int i = 0; i < random.length; i++) {
				values[i] = (random[i] & 0xFF);
			}
		}
		return values;
	}
  
	/**
	 * These static methods let the listener classes reach this instance's private state and
	 * methods.
	 */
	public static int[] getRandom(PinPad pinPad) {
		return pinPad.getRandom0To9Value();
	}

	public static ImageButton getReplaceBtn(PinPad pad) {
		return pad.mImageReplaceBtn;
	}
	
	public static int setCurrentRandom(PinPad curr, int index) {
		curr.currentRandom = index;
		return index;
	}
	
	public static LinearLayout getmKeypadLayout(PinPad pinPad) {
		return pinPad.mKeypadLayout;
	}
	
	/**
	 * Builds a string by joining length randomly chosen dummyTable entries. It returns an empty
	 * string when length is zero or less.
	 */
	private String makeDummyString(int length) {
		String dummy = "";
		for (int i = 0; i < length; i++) {
			int index = (int) (Math.random() * (this.dummyTable.length - 1));
			if (dummy.equals("")) {
				dummy = this.dummyTable[index];
			} else {
				dummy = dummy + this.dummyTable[index];
			}
		}
		return dummy;
	}

	public static int getCurrentRandom(PinPad pinPad) {
		return pinPad.currentRandom;
	}

	public static ImageButton getDeleteBtn(PinPad pinPad) {
		return pinPad.mImageDeleteBtn;
	}
	/**
	 * A tag holds the value, a decoded separator and the key index. getTagValue splits on the same
	 * separator and keeps only the first part, so only the value reaches replaceBuffer.
	 */
	private String setButtonTagValueWith(int digit, int keyIndex) {
		return digit + FlagStorage.xorDecode("") + keyIndex;
	}
	
	/**
	 * Requires a tag already set by layoutKeys, and trims it before splitting.
	 */
	private String getTagValue(View view) {
		return view.getTag().toString().trim().split(FlagStorage.xorDecode(""))[0];
	}

	public static String getTagValue(PinPad pinPad, View view) {
		return pinPad.getTagValue(view);
	}
	
	/**
	 * Picks length characters of text at the positions named by the first length entries of a
	 * permutation sized by maxInputLength. The result is always exactly length characters long.
	 */
	private String shuffleString(String text, int length) {
		char[] charArray = new char[length];
		int[] sequence = NFilterUtils.getInstance().permutation(this.maxInputLength);
		for(int i = 0; i < length; i++) {
			charArray[i] = text.charAt(sequence[i]);
		}
		return new String(charArray);
	}

	/**
	 * With no listener vector this only logs. Otherwise each listener gets its own new NFilterTO,
	 * whose content depends on keyCount and keyType.
	 */
	private void fireCallback(long keyType) {
		if (this.listeners == null) {
			NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
			return;
		} 
		int size = this.listeners.size();
		for (int i = 0; i < size; i++) {
			NFilterOnClickListener listener = this.listeners.elementAt(i);
			NFilterTO bean = new NFilterTO();
			bean.setFieldName(settings.getFieldName());
			bean.setKeyPadType(NFilter.KEYPADNUM);
			bean.setFocus(keyType);
			String encryptedData = "";
			// With digits held and a keyType other than 0, the bean carries only field name,
			// keypad type and focus. With no digits it carries empty encrypted and dummy data and
			// a zero length.
			if (this.keyCount > 0) {
				if (keyType == 0L) {
					// Only the filled prefix of the masked bytes is copied, so slots cleared by
					// deleteLast or reset are left out.
					byte[] plainBytes = new byte[this.keyCount];
					for (int j = 0; j < this.keyCount; j++) {
						plainBytes[j] = this.mMaskingKeyStringFromITRandomService[j];
					}
					byte[] decrypted = NFilterUtils.getInstance().decrypt(plainBytes);
					String normalDataAsBase64 = NFilterUtils.getInstance().encryptBase64(decrypted);
					try {
						// The AES key comes from the engine seed and is zeroed right after use. If
						// any step in this block throws, the trace is printed and the AES fields
						// stay unset, while the remaining fields are still filled in.
						byte[] AESKey = getEncryptedBytes(engine.getAesSeed());
						encryptedData = CryptoUtil.getInstance().encrypt(AESKey, decrypted);
						bean.setAESEncData(encryptedData);
						
						if(encKeyFlag) {
							bean.setEncAESKeyData(KeyEncryptor.getInstance().encrypt(engine.getRsaPublicKey(), AESKey));
						}
						
						for(int k=0; k<AESKey.length; k++) {
							AESKey[k] = (byte)0x00;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					if(isPlainData) {
						bean.setPlainData(NFilterUtils.base64Encode(plainBytes));
					}
					bean.setPlainLength(this.keyCount);
					if(isNormalData) {
						bean.setPlainNormalData(normalDataAsBase64);
					}
					bean.setDeleting(this.deleteflag);
					// The engine encrypts the key data that replaceBuffer and deleteLast store in
					// settings just before each callback.
					String encData = this.engine.encrypt(this.settings.getKeyData());
					// With raw encoding the separator is left out and the header runs straight
					// into the encrypted data.
					if(!settings.useRawEncoding()) {
						bean.setEncData(engine.getHeader()+this.base64Seperator+encData);
						NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("")+engine.getHeader());
						NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("")+new String(NFilterUtils.base64Decode(this.base64Seperator)));
						NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("")+encData);
					} else {
						bean.setEncData(engine.getHeader()+encData);
						NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("")+engine.getHeader());
					}
					
					// Dummy data is the hash of the AES output, shuffled and cut to keyCount
					// characters, so its length follows the digit count. For example, 4 digits
					// give 4 characters.
					String sha256 = NFilterUtils.getInstance().getSHA256(encryptedData);
					String shuffled = shuffleString(sha256, this.keyCount);
					bean.setDummyData(shuffled);
					
					// The decrypted bytes are wiped only after every field that needs them has
					// been built.
					for (int j = 0; j < decrypted.length; j++) {
						decrypted[j] = 0x00;
					}
				}	
		} else {
			bean.setPlainData(null);
			bean.setEncData("");
			bean.setDummyData("");
			bean.setPlainLength(0);
		}
		listener.onNFilterClick(bean);
		}
	}
	
	/**
	 * Appends one digit. It fills slot keyCount in both masking arrays, advances keyCount,
	 * rebuilds the key data and notifies listeners.
	 */
	private void replaceBuffer(View view, int[] mKeyMaskRandom) {
		this.deleteflag = false;
		// When the buffer is full the press is dropped, and listeners get no callback.
		if (this.maxInputLength == this.keyCount) {
			return;
		}
		
		// The first random byte sizes a permutation, and the second picks the slot in it that the
		// pressed key's value overwrites.
		byte[] pair = this.engine.randomBytes(1, this.MAX_BUTTONS);
		int length = pair[0] & 0xFF;
		int position = (pair[1] & 0xFF);
        int[] sequence = this.engine.permutation(length);
        NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("")+isShuffled);
        NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""));
        NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""));
        // When shuffled, the stored value is the position of the tag value inside mKeyMaskRandom,
        // or -1 if it is absent. Otherwise it is the tag value itself, which layoutKeys set to the
        // button slot index.
        if (isShuffled) {
			sequence[position] = findIndex(Integer.valueOf(getTagValue(view)), mKeyMaskRandom);
        } else {
			sequence[position] = Integer.valueOf(getTagValue(view)).intValue();
        }
		
		// The sequence is flattened to decimal text with no separators. For example, {3, 0, 12}
		// becomes "3012".
		String sequenceText = "";
		for(int i=0 ; i<sequence.length; i++) {
			sequenceText += sequence[i] + "";
		}
		
		// The prefix grows by one decoded string per digit already held, and only the byte at
		// index keyCount of the encrypted output is stored.
		String newPosition = "";
		for (int i = 0; i < this.keyCount; i++) {
			newPosition += CryptoStrings.decodeString("");
		}
		if (isShuffled) {
			
			byte[] encrypted = NFilterUtils.getInstance().nSaferEncryptIntenal((newPosition + getTagValue(view)).getBytes());
			
			this.mMaskingKeyStringFromITRandomService[this.keyCount] = encrypted[this.keyCount];
			
		} else {
			// When not shuffled, the random value at the button's slot is encrypted. For example,
			// slot 3 with mKeyMaskRandom[3] equal to 147 encrypts the prefix followed by "147".
			byte[] encrypted = NFilterUtils.getInstance().nSaferEncryptIntenal((newPosition + mKeyMaskRandom[Integer.valueOf(getTagValue(view)).intValue()]).getBytes());
			this.mMaskingKeyStringFromITRandomService[this.keyCount] = encrypted[this.keyCount];
		}
		
		this.mMaskingKeyStringFromITService[this.keyCount] = sequenceText; 
		this.keyCount = (++this.keyCount);
		
		// The key data is rebuilt from every stored sequence string and saved in settings before
		// the callback, because fireCallback encrypts that saved value.
		String currentKeyForDebug = ""; 
		for(int i=0 ; i<this.keyCount;i++) { 
			if(!this.mMaskingKeyStringFromITService[i].equals(null))
				currentKeyForDebug += this.mMaskingKeyStringFromITService[i]; 
			else 
				NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
		}
		this.settings.setKeyData(currentKeyForDebug.getBytes());
		fireCallback(0L);
	}
	
	private void setBackgroundOnly(ImageButton setView) {
		Drawable drawable = setView.getDrawable();
		if ((drawable instanceof BitmapDrawable)) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		} 
		drawable.setCallback(null);
	}
	
	/**
	 * Does nothing when size is fixed. Otherwise it overwrites both dimensions on the button's
	 * existing layout params.
	 */
	private void setButtonSize(ImageButton button, int width, int height) {
		if (this.settings.isFixedSize()) {
			return;
		}
			ViewGroup.LayoutParams lp = button.getLayoutParams(); 
	    	lp.width = width; 
	    	lp.height = height; 
	    	button.setLayoutParams(lp);
	}
    public static void fireCallback(PinPad pinPad, long keyType) {
		pinPad.fireCallback(keyType);
	}
    
    public static void replaceBuffer(PinPad pinPad, View view, int[] mKeyMaskRandom) {
		pinPad.replaceBuffer(view, mKeyMaskRandom);
	}
    
	public static void displayKeypad(PinPad pinPad, int[] loadKeyIndex, boolean clearInput) {
    	pinPad.displayKeypad(loadKeyIndex, clearInput);
    }
    
	/**
	 * 숫자 버튼의 이미지, 태그, 터치 이벤트 리스너를 설정한다.
	 */
	private void layoutKeys(int[] loadKeyIndex) {
		// Walks all ten slots and gives each one an image, a tag and an input listener. Slots
		// without a resolved image are skipped.
		NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
		String fResourceName = FlagStorage.xorDecode("");
		NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("") + keyLabels);
		NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("") + settings.getBackGroundDrawableName());
		mBackgroundResId = getResourceId(settings.getBackGroundDrawableName(), ResourceTypes.DEFAULT_TYPE);
		int digit = 0;
        int imageResourceId = 0;
  
		// When shuffled, slot i shows digit i + 1 and slot 9 shows 0, giving the order 1 to 9 then
		// 0. When not shuffled, slot i shows the image named by loadKeyIndex[i], or the keyLabels
		// entry when exactly ten labels exist.
		for (int i = 0; i < 10; i++) {
            if(isShuffled) {
				if (i == 9) {
					digit = 0;
				} else {
					digit = i + 1;
				}
				if (this.settings.getNumPadSrc() != null) {
					imageResourceId = resources.getIdentifier(fResourceName + digit + this.settings.getNumPadSrc(), CryptoStrings.decodeString(""), packageName);
				} else {
					imageResourceId = resources.getIdentifier(fResourceName + digit, FlagStorage.xorDecode(""), packageName);
				}
            } else {
				digit = loadKeyIndex[i];
	            int intKeyIndex = digit;
	            if(this.settings.getNumPadSrc() != null ) {
					imageResourceId = resources.getIdentifier(fResourceName + intKeyIndex + this.settings.getNumPadSrc(), CryptoStrings.decodeString(""), packageName);
	            } else {
					if(keyLabels != null && keyLabels.size()==10)
						imageResourceId = getResourceId(keyLabels.get(intKeyIndex), ResourceTypes.DEFAULT_TYPE);
					else
						imageResourceId = resources.getIdentifier(fResourceName + intKeyIndex, FlagStorage.xorDecode(""), packageName);
	            }
            }
		
			// A slot with no image resource is skipped entirely and keeps any tag and listener
			// from an earlier layout.
			if (imageResourceId <= 0) {
				NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("")+fResourceName+digit);
				continue;
			}
			// Buttons are looked up once and cached. Resource names are numbered from 1, so slot 0
			// looks up the name ending in 1.
			if (this.buttons[i] == null) {
				int resId = resources.getIdentifier(CryptoStrings.decodeString("") + (i + 1), FlagStorage.xorDecode(""), this.packageName);
				if (!this.settings.isCustomLayout()) {
					this.buttons[i] = ((ImageButton) this.mKeypadLayout.findViewById(resId));
				} else {
					this.buttons[i] = ((ImageButton) this.getViewById(resId));
				}
			}
			
			if(this.buttons[i]==null) {
				NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""));
				continue;
			}
				// This background is set first. The resolved background and then the override
				// further down replace it, and the last one applied wins.
				this.buttons[i].setBackground(resources.getDrawable(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE)));
				ll = (LinearLayout.LayoutParams)this.buttons[i].getLayoutParams();
				ll.height = mButtonSize;
				this.buttons[i].setLayoutParams(ll);
				this.buttons[i].setSoundEffectsEnabled(!this.settings.isSilent());
				
				// The first tag field is the shown digit when shuffled and the slot index
				// otherwise. The second field is always loadKeyIndex[i].
				if(isShuffled) {
					this.buttons[i].setTag(setButtonTagValueWith(digit, loadKeyIndex[i]));
					NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("") + loadKeyIndex[i]);
				} else{
					this.buttons[i].setTag(setButtonTagValueWith(i, loadKeyIndex[i]));
					NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("") + i);
				}
				
				if (this.buttons[i].getClass() == NFilterButton.class) {
					((NFilterButton)this.buttons[i]).setUseTalkbackViaSpeaker(mTalkback);
					((NFilterButton)this.buttons[i]).setNoHeadsetDescription(mNoHeadsetMessage);
				}
				
				// A button gets either a click listener or a touch listener, never both. Each
				// listener receives the same loadKeyIndex array.
				if(!this.settings.isTouchInputEnabled()) {
					this.buttons[i].setOnClickListener(new KeyClickListener(this, loadKeyIndex));
				} else {
					this.buttons[i].setOnTouchListener(new KeyTouchListener(this, loadKeyIndex));
				}
				
				// A failure to set an image or background is only logged, and the loop goes on to
				// the next slot.
				try {
					this.buttons[i].setImageResource(imageResourceId);
					if(mBackgroundResId > 0) {
						this.buttons[i].setBackgroundResource(mBackgroundResId);
					}
					if(this.settings.hasBackgroundOverride()) {
						this.buttons[i].setBackgroundResource(getResourceId(FlagStorage.xorDecode(""), ResourceTypes.DEFAULT_TYPE));
					}
				} catch (Exception ex) {
					Log.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("")+ex);
					NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("")+i);
				}
		}
	}

	/**
	 * 키를 배치하고, clearInput 이면 입력값을 초기화한 뒤 리스너에 알린다.
	 */
	private void displayKeypad(int[] loadKeyIndex, boolean clearInput) {
		// A null array does nothing and sends no callback. Otherwise the keys are laid out first,
		// and listeners are always told the resulting state, which is empty when clearInput is
		// true.
		if(loadKeyIndex==null) return;
		layoutKeys(loadKeyIndex);
		if (clearInput) {
			// Slots below keyCount are cleared, strings to null and bytes to -1, before the count
			// drops to zero.
			for (int i = 0; i < keyCount; i++) {
				mMaskingKeyStringFromITService[i] = null;
				mMaskingKeyStringFromITRandomService[i] = -1;
			}
			keyCount = 0;
		}
		fireCallback(0L);
	}
	
	/**
	 * 로그인, 편집, 하단 버튼의 배경과 리스너를 설정한다.
	 */
	private void initSpecialButtons() { 
		// Custom layouts find each special button by name through getViewByName. Default layouts
		// look up an id in mKeypadLayout.
		if(!settings.isCustomLayout() ){
			mImageDeleteBtn = (ImageButton) mKeypadLayout.findViewById(resources.getIdentifier(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""), packageName));
		} else {
			mImageDeleteBtn = (ImageButton) getViewByName(FlagStorage.xorDecode(""));
			
		}
		
		if(mImageDeleteBtn != null ){
			mImageDeleteBtn.setEnabled(true);
			mImageDeleteBtn.setBackground(resources.getDrawable(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE)));
			// The content description is chosen by comparing the system language with a decoded
			// value.
			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(FlagStorage.xorDecode(""))) {
				mImageDeleteBtn.setContentDescription(CryptoStrings.decodeString(""));
			} else {
				mImageDeleteBtn.setContentDescription(FlagStorage.xorDecode(""));
			}
			mImageDeleteBtn.setSoundEffectsEnabled(!settings.isSilent());
			// Entry 0 of the drawable set is the image and entry 1 the background. Each is applied
			// only when its resolved id is above zero.
			int resId = getResourceId(settings.getDeleteButtonDrawableSet()[0], ResourceTypes.DEFAULT_TYPE);
			if(resId>0) {
				mImageDeleteBtn.setImageResource(resId);
			} 
			resId = getResourceId(settings.getDeleteButtonDrawableSet()[1], ResourceTypes.DEFAULT_TYPE);
			if(resId>0) {
				mImageDeleteBtn.setBackgroundResource(resId);
			} 
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mImageDeleteBtn.getLayoutParams();
			layoutParams.height = mButtonSize;
			mImageDeleteBtn.setLayoutParams(layoutParams);
			
			// The delete button is the only one given click, long-click and touch listeners
			// together.
			mImageDeleteBtn.setOnClickListener(new PinPadDeleteClickListener(this));
			mImageDeleteBtn.setOnLongClickListener(new PinPadDeleteLongClickListener(this));
			mImageDeleteBtn.setOnTouchListener(new TouchHandlerListener(this));
			// The override background is applied last, so it replaces entry 1 of the drawable set.
			if(settings.hasBackgroundOverride()) {
				mImageDeleteBtn.setBackgroundResource(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE));
			}
		}
		
		if(!settings.isCustomLayout() ){
			mImageReplaceBtn = (ImageButton) mKeypadLayout.findViewById(resources.getIdentifier(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""), packageName));
		} else {
			mImageReplaceBtn = (ImageButton) getViewByName(FlagStorage.xorDecode(""));
			
		}
		
		if(mImageReplaceBtn != null ){
			mImageReplaceBtn.setEnabled(true);
			mImageReplaceBtn.setBackground(resources.getDrawable(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE)));
			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(FlagStorage.xorDecode(""))) {
				mImageReplaceBtn.setContentDescription(CryptoStrings.decodeString(""));
			} else {
				mImageReplaceBtn.setContentDescription(FlagStorage.xorDecode(""));
			}
			mImageReplaceBtn.setSoundEffectsEnabled(!settings.isSilent());
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mImageReplaceBtn.getLayoutParams();
			layoutParams.height = mButtonSize;
			mImageReplaceBtn.setLayoutParams(layoutParams);
			int resId = getResourceId(settings.getReplaceButtonDrawableSet()[0], ResourceTypes.DEFAULT_TYPE);
			if(resId>0) {
				mImageReplaceBtn.setImageResource(resId);
			} 
			resId = getResourceId(settings.getReplaceButtonDrawableSet()[1], ResourceTypes.DEFAULT_TYPE);
			if(resId>0) {
				mImageReplaceBtn.setBackgroundResource(resId);
			}
			mImageReplaceBtn.setOnClickListener(new PinPadReplaceClickListener(this));
			if(settings.hasBackgroundOverride()) {
				mImageReplaceBtn.setBackgroundResource(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE));
			}
		}
		
		if(!settings.isCustomLayout() ){
			mImageBottomBtn = (Button) mKeypadLayout.findViewById(resources.getIdentifier(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""), packageName));
		} else {
			mImageBottomBtn = (Button) getViewByName(FlagStorage.xorDecode(""));
		}
		
		if(mImageBottomBtn != null ){
			mImageBottomBtn.setBackground(resources.getDrawable(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE)));
			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(FlagStorage.xorDecode(""))) {
				mImageBottomBtn.setContentDescription(CryptoStrings.decodeString(""));
			} else {
				mImageBottomBtn.setContentDescription(FlagStorage.xorDecode(""));
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mImageBottomBtn.getLayoutParams();
			layoutParams.height = mButtonSize;
			mImageBottomBtn.setLayoutParams(layoutParams);
			mImageBottomBtn.setSoundEffectsEnabled(!settings.isSilent());
			
			// The bottom button reuses the replace drawable set: a non-empty entry 0 becomes its
			// text, and entry 1 its background.
			if (settings.getReplaceButtonDrawableSet()[0] != null && !settings.getReplaceButtonDrawableSet()[0].equals(""))  {
				mImageBottomBtn.setText(settings.getReplaceButtonDrawableSet()[0]);
			}
			
			int resId = getResourceId(settings.getReplaceButtonDrawableSet()[1], ResourceTypes.DEFAULT_TYPE);
			if(resId>0) {
				mImageBottomBtn.setBackgroundResource(resId);
			} 
			mImageBottomBtn.setOnClickListener(new KeypadDisableClickListener(this));
			if(settings.hasBackgroundOverride()) {
				mImageBottomBtn.setBackgroundResource(getResourceId(CryptoStrings.decodeString(""), ResourceTypes.DEFAULT_TYPE));
			}
		} 
	}
   
	@Override
	public void pause() {
		// Detaches input listeners from every digit button and from the special buttons, so
		// presses do nothing until layoutKeys and initSpecialButtons wire them again.
		for(int i=0; i<buttons.length;i++) {
			if(buttons[i] == null) continue;
			buttons[i].setOnClickListener(null);
			buttons[i].setOnTouchListener(null);
		}
		
		if(mImageReplaceBtn != null)
			mImageReplaceBtn.setOnClickListener(null);
		if(mImageBottomBtn != null)
			mImageBottomBtn.setOnClickListener(null);
		
		if(mImageDeleteBtn != null) {
			mImageDeleteBtn.setOnTouchListener(null);
			mImageDeleteBtn.setOnLongClickListener(null);
		}
		
		if(mImageReplaceBtn != null)
			mImageReplaceBtn.setOnClickListener(null);

		super.pause();
	}

	@Override
	public void reset() {
		
		// Recreates both masking arrays at the same size and resets the count and the engine.
		// Unlike displayKeypad with clearInput, it sends no callback.
		mMaskingKeyStringFromITService = new String[maxInputLength];
		mMaskingKeyStringFromITRandomService = new byte[maxInputLength];
		keyCount = 0;
		
		engine.reset();
	}

	@Override
	public void deleteLast() {
		// With nothing entered, listeners are still notified so they can refresh.
		int deleteIndex = keyCount-1;
		if (deleteIndex == -1) {
			fireCallback(0L);
			return;
		}

		mMaskingKeyStringFromITService[deleteIndex] = null;
		mCharArrayKeyPad[deleteIndex] = 0;
		// The removed slot's byte is set to 0xFF, and the count then drops to the removed index.
		mMaskingKeyStringFromITRandomService[deleteIndex] = (byte) 0xFF;
		if (keyCount > 0) {
			keyCount = (deleteIndex);
		}

		// deleteflag is set only when a minimum value is configured. It stays set until the next
		// replaceBuffer clears it.
		if(settings.getMinValue() != 0) {
			deleteflag = true;
		}
		
		// The key data is rebuilt from the remaining sequence strings, and engine.removeLast keeps
		// the engine in step before listeners are notified.
		String currentKeyForDebug = ""; 
		
		for(int i=0 ; i<keyCount;i++) { 
			if(!mMaskingKeyStringFromITService[i].equals(null)) {
				currentKeyForDebug += mMaskingKeyStringFromITService[i];
			} else {
				NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString(""));
			}
		}
		
		engine.removeLast();
		
		settings.setKeyData(currentKeyForDebug.getBytes());
		
		fireCallback(0L);
	}
	
	@Override
	public View getViewByName(String viewName) {
		
		// Default layouts resolve the name as an id inside mKeypadLayout. Custom layouts use the
		// base class lookup.
		if(!settings.isCustomLayout() ){
			return mKeypadLayout.findViewById(resources.getIdentifier(viewName, CryptoStrings.decodeString(""), packageName));
		}else{
			return super.getViewByName(viewName);
		}
	}

	@Override
	public void close() {
		
		// Recycles and drops each digit button, then clears the layout's listeners and animation.
		// Any exception is printed, and release runs in finally either way.
		try {
			int mSize = buttons.length;
			for (int i = 0; i < mSize; i++) {
				recycleView(buttons[i]);
				buttons[i] = null;
			}
			buttons = null;

			mKeypadLayout.setOnClickListener(null);
			mKeypadLayout.setOnTouchListener(null);
			mKeypadLayout.setOnLongClickListener(null);

			mKeypadLayout.setAnimation(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			release();
		}
	}
	
	@Override
	public void onBind(KeyboardLayout nfilterSecurityKeypad) {
		// Sizes and wires the top bar whenever a keyboard layout is bound.
		setButtonSize(nfilterSecurityKeypad);
	}

	@Override
	public boolean canHandle(KeyboardLayout keyboard) {
		// Returns false when start fails, or when keyLabels exist but do not number exactly ten.
		// In the second case it also finishes with NOT_MATCHED_SIZE.
		if(!start()) {
			return false;
		}
		if (keyLabels != null) {
			if (keyLabels.size() != 10) {
				Log.e(FlagStorage.xorDecode(""), CryptoStrings.decodeString("") + keyLabels.size());
				finishWithResult(NFilter.NOT_MATCHED_SIZE);
				return false;
			}
		}
		int layoutResId;
		// The layout resource is chosen by the settings name. A missing resource, shown as id
		// zero, is only logged.
		if (this.settings.getName().equals(FlagStorage.xorDecode(""))) {
			layoutResId = this.resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), this.packageName);
			if (layoutResId == 0) {
				NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""));
			}
		} else {
			layoutResId = this.resources.getIdentifier(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""), this.packageName);
			if (layoutResId == 0) {
				NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode(""));
			}
		}
		
		NFilterLOG.i(CryptoStrings.decodeString(""), FlagStorage.xorDecode("")+layoutResId);
		if(!this.settings.isCustomLayout()) {
			this.mKeypadLayout = ((LinearLayout)this.settings.getKeypadView());
			// Without keepAlive the layout height is set to four button heights. A key size of 120
			// gives 480. In landscape a configured height is halved first, so 200 becomes 100 per
			// row and 400 in all.
			if(!keepAlive) {
				if (keyboard.orientation
						 == Configuration.ORIENTATION_PORTRAIT) {
					 keyboard.getHeight();
					 int buttonSize = 0;
				     if(settings.getNumKeyPadHeight() == 0) {
				        buttonSize = keyboard.getKeySize();
				     } else {
				        buttonSize = settings.getNumKeyPadHeight();
				     }
				     LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3*buttonSize+buttonSize);
				     mKeypadLayout.setLayoutParams(layoutParam);
				 }else {
					 keyboard.getHeight();
					 int buttonSize = 0;
					 if(settings.getNumKeyPadHeight() == 0) {
					    buttonSize = keyboard.getKeySize();
					 } else {
					    buttonSize = settings.getNumKeyPadHeight()/2;
					 }
				     LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3*buttonSize+buttonSize);
				     mKeypadLayout.setLayoutParams(layoutParam);
				 } 
			}
		} else {
			mKeypadLayout = (LinearLayout) getViewById(layoutResId);
		}
		// When top margin is enabled, the layout is shifted up by the full decor-view height.
		if(!this.settings.getName().equals(CryptoStrings.decodeString(""))){
			if (settings.isTopMarginEnabled()) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mKeypadLayout.getLayoutParams();
				int top = -activity.getWindow().getDecorView().getHeight();
				marginParams.topMargin = top;
				mKeypadLayout.setLayoutParams(marginParams);
			}
		}
		
		NFilterLOG.i(FlagStorage.xorDecode(""), CryptoStrings.decodeString("")+this.enableTouch);
		// With touch enabled the layout is made non-clickable and transparent. Without it, the
		// layout is made clickable.
		if(!this.settings.getName().equals(FlagStorage.xorDecode("")) && this.enableTouch) {
			mKeypadLayout.setClickable(!this.enableTouch);
			mKeypadLayout.setBackgroundColor(Color.TRANSPARENT);
		} else if(!this.settings.getName().equals(CryptoStrings.decodeString("")) && !this.enableTouch) {
			mKeypadLayout.setClickable(!this.enableTouch);
		}
		
		// A layout click listener is added only when touch is disabled and autoShow is on.
		if(!this.enableTouch==true && autoShow==true) {
			mKeypadLayout.setOnClickListener(new LayoutClickListener(this));
		}
		
		// A non-zero background color is applied to the named reset layout, if the layout has one.
		if(this.settings.getBackgroundColor()!=0) {
			int backgroundColor = this.settings.getBackgroundColor();
			mResetLayout = (ViewGroup) getViewByName(FlagStorage.xorDecode(""));
			if(mResetLayout!=null )
				mResetLayout.setBackgroundColor(backgroundColor);
		}
		

		// mButtonSize must be set here, before initSpecialButtons and layoutKeys read it. The
		// keypad is then shown with fresh random values and an empty buffer.
		if (settings.getNumKeyPadHeight() == 0) {
			mButtonSize = keyboard.getKeySize();
		} else {
			mButtonSize = settings.getNumKeyPadHeight();
		}
		setButtonSize(keyboard);
		initSpecialButtons();
		int[] randomValues = getRandom0To9Value();
		displayKeypad(randomValues, true);
		return true;
	}
	
	/**
	 * Same draw as getRandom0To9Value, exposed publicly: ten unsigned byte values, with up to five
	 * engine replacements when the engine returns null.
	 */
	public int[] randomKeyIndexes() {
		int[] keyIndexes = new int[10];
		byte[] random = this.engine.randomBytes(10);
		if (random == null) {
			for (int i = 0; i < 5; i++) {
				this.engine = new NFilterKeyEngine(this.activity);
				random = this.engine.randomBytes(10);
				if (random != null) {
					for (int k = 0; k < random.length; k++) {
						keyIndexes[k] = (random[k] & 0xFF);
					}
					break;
				}
			}
		} else {
			for (int k = 0; k < random.length; k++) {
				keyIndexes[k] = (random[k] & 0xFF);
			}
		}
		return keyIndexes;
	}
	
	@Override
	public void release() {
		// Both buffers are wiped entry by entry before they are dropped, and the base release runs
		// last.
		if(mMaskingKeyStringFromITService!=null) {
			for(int i=0;i<mMaskingKeyStringFromITService.length;i++) {
				mMaskingKeyStringFromITService[i] = null;
			}
			mMaskingKeyStringFromITService = null;
		}
		if(mMaskingKeyStringFromITRandomService!=null) {
			for(int i=0;i<mMaskingKeyStringFromITRandomService.length;i++) {
				mMaskingKeyStringFromITRandomService[i] = 0;
			}
			mMaskingKeyStringFromITRandomService = null;
		}
		buttons = null;
		base64Seperator = null;
		super.release();
	}

	@Override
	public void onBackPressed() {
		// The back key removes the last digit, just like the delete button.
		deleteLast();
	} 
}
