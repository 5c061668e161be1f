/*
 * Turns encoded text back into readable strings by XORing its bytes with a 32-bit key split into
 * four bytes. Each seed method takes two to four int seeds plus the encoded input. It folds the
 * seeds into one key through a fixed chain of rotations, additions, subtractions and XORs that
 * starts from its own constant, then passes the key to decodeString for String input or
 * decodeBytes for byte arrays. No fields are kept, so calls may come in any order, but decodeBytes
 * writes into the array it is given.
 */
package unnamed;

import com.stealien.const_;

import java.io.UnsupportedEncodingException;

/**
 * Holds only static methods and an empty constructor, so nothing is shared between calls.
 */
public class StringDecryptor {
   public StringDecryptor() {
   }

   // XORs the bytes in place with the four little-endian bytes of the key
   public static String decodeBytes(byte[] data, int key) {
      try {
         // Splits the key low byte first: for key 0x12345678 the array is {0x78, 0x56, 0x34,
         // 0x12}. The mask after each arithmetic shift drops sign bits, so negative keys split the
         // same way.
         byte[] keyBytes = new byte[]{(byte)(key & 255), (byte)(key >> 8 & 255), (byte)(key >> 16 & 255), (byte)(key >> 24 & 255)};

         // Overwrites the caller's array in place, so afterwards it holds decoded bytes rather
         // than the input. An empty array skips the loop and yields an empty string.
         for(int index = 0; index < data.length; ++index) {
            // index % 4 cycles through the key bytes, so byte 5 is XORed with keyBytes[1], which
            // is 0x56 in the example above. XOR is its own inverse, so applying the same key twice
            // restores the input.
            data[index] = (byte)(data[index] ^ keyBytes[index % keyBytes.length]);
         }

         // The charset name for building the result comes from const_.S1(0).
         return new String(data, const_.S1(0));
      } catch (Throwable thrown) {
         // rethrow's type parameter is inferred as an unchecked type here, so any throwable from
         // the loop or the String constructor leaves unchanged without a throws clause. The throw
         // keyword tells the compiler the catch block ends the method.
         throw rethrow(thrown);
      }
   }

   /**
    * Each x << k | x >>> (32 - k) is a 32-bit left rotation by k. Java binds + and - tighter than
    * ^, and ^ tighter than |, so a - b ^ c means (a - b) ^ c. Seeds are positional, so swapping
    * seedA and seedB gives a different key.
    */
   public static String decodeStringSeedB(String input, int seedA, int seedB) throws UnsupportedEncodingException {
      int mix2 = 1957753729 - seedB;
      int mix3 = ((mix2 << 22 | mix2 >>> 10) - seedB + seedA ^ seedB) + seedA;
      int mix4 = (mix3 >>> 20 | mix3 << 12) + seedA ^ seedB;
      // The two XORs with seedA cancel, leaving (rotated - seedB) ^ seedB.
      int mix5 = (mix4 << 27 | mix4 >>> 5) - seedB ^ seedA ^ seedA ^ seedB;
      int mix6 = mix5 << 29 | mix5 >>> 3;
      int mix7 = mix6 >>> 25 | mix6 << 7;
      // The trailing - seedA + seedA cancels, so the key is (rotl13(mix7) ^ seedA) + seedB.
      return decodeString(input, ((mix7 >>> 19 | mix7 << 13) ^ seedA) + seedB - seedA + seedA);
   }

   /**
    * Uses the same scheme with another constant, rotation sequence and parameter order. The
    * derived key has to equal the one used for encoding, or the output is unreadable bytes.
    */
   public static String decodeStringSeedC(int seedA, String input, int seedB) throws UnsupportedEncodingException {
      int mix2 = -2085436790 - seedB - seedA;
      int mix3 = mix2 >>> 27 | mix2 << 5;
      int mix4 = (mix3 << 26 | mix3 >>> 6) + seedB - seedB ^ seedA;
      int mix5 = ((mix4 >>> 31 | mix4 << 1) ^ seedA) - seedB ^ seedA;
      // Java masks int shift counts to five bits, so >>> 32 and << 0 both shift by zero, and this
      // line just adds seedB to mix5.
      int mix6 = (mix5 >>> 32 | mix5 << 0) + seedB;
      int mix7 = mix6 >>> 27 | mix6 << 5;
      int mix8 = mix7 >>> 24 | mix7 << 8;
      int mix9 = mix8 << 19 | mix8 >>> 13;
      int mix10 = (seedB ^ ((mix9 >>> 24 | mix9 << 8) - seedA ^ seedB)) - seedA;
      return decodeString(input, mix10 << 7 | mix10 >>> 25);
   }

   public static String decodeStringSeedD(int seedA, int seedB, String input) throws UnsupportedEncodingException {
      int mix2 = -1041948296 - seedB;
      int mix3 = (mix2 << 19 | mix2 >>> 13) + seedB;
      int mix4 = (mix3 >>> 26 | mix3 << 6) - seedA ^ seedA;
      int mix5 = (mix4 << 24 | mix4 >>> 8) + seedB + seedA;
      // seedB ^ seedB cancels inside the innermost group, so that group is rotl1(mix5) ^ seedA.
      int mix6 = (((mix5 >>> 31 | mix5 << 1) ^ seedB ^ seedB ^ seedA) - seedB - seedA - seedB ^ seedA) - seedB + seedA;
      // mix6 >>> 0 | mix6 << 32 equals mix6, because shift counts are taken mod 32.
      return decodeString(input, seedA ^ (mix6 >>> 0 | mix6 << 32));
   }

   /**
    * Three-seed form: after the input come seedA, seedB and seedC.
    */
   public static String decodeStringSeedE(String input, int seedA, int seedB, int seedC) throws UnsupportedEncodingException {
      int mix3 = ((-1235496008 - seedA ^ seedA) - seedC ^ seedB) - seedC;
      int mix4 = mix3 << 20 | mix3 >>> 12;
      int mix5 = mix4 >>> 18 | mix4 << 14;
      int mix6 = mix5 << 31 | mix5 >>> 1;
      int mix7 = (mix6 >>> 23 | mix6 << 9) + seedA - seedC ^ seedC;
      // The zero-length rotations here and on the next line leave the value as is, so only + seedC
      // and - seedB take effect.
      int mix8 = (mix7 << 32 | mix7 >>> 0) + seedC;
      int mix9 = (mix8 >>> 32 | mix8 << 0) - seedB;
      // XOR is associative and seedA appears twice, so this reduces to rotl23(mix9) ^ seedB ^
      // seedC.
      int mix10 = seedA ^ (seedB ^ (seedC ^ ((mix9 << 23 | mix9 >>> 9) ^ seedA)));
      int mix11 = mix10 >>> 27 | mix10 << 5;
      int mix12 = mix11 << 24 | mix11 >>> 8;
      return decodeString(input, mix12 >>> 25 | mix12 << 7);
   }

   public static String decodeStringSeedF(int seedA, String input, int seedB, int seedC) throws UnsupportedEncodingException {
      int mix3 = (1014379551 + seedA - seedC ^ seedA) + seedB;
      int mix4 = (mix3 << 26 | mix3 >>> 6) ^ seedB;
      int mix5 = mix4 >>> 30 | mix4 << 2;
      int mix6 = (mix5 >>> 18 | mix5 << 14) - seedA + seedB;
      int mix7 = (mix6 << 22 | mix6 >>> 10) + seedA;
      int mix8 = (mix7 >>> 7 | mix7 << 25) - seedC;
      int mix9 = mix8 >>> 22 | mix8 << 10;
      int mix10 = ((mix9 >>> 19 | mix9 << 13) ^ seedC) - seedC + seedB;
      // - seedC + seedC cancels. mix10 >>> 28 | mix10 << 4 is a left rotation by 4.
      return decodeString(input, (mix10 >>> 28 | mix10 << 4) - seedC + seedC);
   }

   public static String decodeStringSeedG(int seedA, int seedB, String input, int seedC) throws UnsupportedEncodingException {
      int mix3 = (-1382150677 - seedC ^ seedC) + seedC ^ seedC ^ seedA;
      int mix4 = ((mix3 << 30 | mix3 >>> 2) ^ seedC ^ seedA) - seedA;
      int mix5 = mix4 >>> 30 | mix4 << 2;
      // + seedC - seedC - seedB + seedB sums to zero, so this step is only a rotation. The same
      // holds for - seedC + seedC on the next line.
      int mix6 = (mix5 << 26 | mix5 >>> 6) + seedC - seedC - seedB + seedB;
      int mix7 = (mix6 >>> 27 | mix6 << 5) - seedC + seedC;
      int mix8 = (mix7 >>> 13 | mix7 << 19) ^ seedA;
      int mix9 = (mix8 >>> 25 | mix8 << 7) + seedB;
      int mix10 = mix9 << 27 | mix9 >>> 5;
      int mix11 = (mix10 << 30 | mix10 >>> 2) + seedA - seedB;
      int mix12 = mix11 >>> 5 | mix11 << 27;
      // Two left rotations by 31 add to 62, which is 30 mod 32, the same as one right rotation by
      // 2.
      int mix13 = mix12 << 31 | mix12 >>> 1;
      int mix14 = (mix13 << 31 | mix13 >>> 1) ^ seedB;
      return decodeString(input, mix14 << 25 | mix14 >>> 7);
   }

   public static String decodeStringSeedH(int seedA, int seedB, int seedC, String input) throws UnsupportedEncodingException {
      int mix3 = 1847357611 - seedB + seedC + seedA;
      int mix4 = (mix3 >>> 22 | mix3 << 10) ^ seedB;
      int mix5 = (mix4 >>> 23 | mix4 << 9) ^ seedC;
      int mix6 = seedA ^ (mix5 >>> 18 | mix5 << 14) ^ seedC;
      int mix7 = (mix6 >>> 29 | mix6 << 3) - seedC;
      // These six steps add no seed input. Their rotations, 25, 13, 6, 18, 9 and 12 to the left,
      // total 83, which is 19 mod 32, so mix13 equals mix7 rotated left by 19.
      int mix8 = mix7 << 25 | mix7 >>> 7;
      int mix9 = mix8 >>> 19 | mix8 << 13;
      int mix10 = mix9 >>> 26 | mix9 << 6;
      int mix11 = mix10 << 18 | mix10 >>> 14;
      int mix12 = mix11 >>> 23 | mix11 << 9;
      int mix13 = mix12 >>> 20 | mix12 << 12;
      int mix14 = (mix13 >>> 19 | mix13 << 13) - seedB;
      return decodeString(input, ((mix14 << 24 | mix14 >>> 8) ^ seedC) + seedB);
   }

   /**
    * Four-seed form in which seedD enters only in the final subtraction.
    */
   public static String decodeStringSeedI(String input, int seedA, int seedB, int seedC, int seedD) throws UnsupportedEncodingException {
      int mix4 = 0xa158e40a ^ seedB;
      int mix5 = mix4 << 24 | mix4 >>> 8;
      int mix6 = mix5 << 23 | mix5 >>> 9;
      int mix7 = (mix6 >>> 17 | mix6 << 15) + seedA - seedC ^ seedB;
      int mix8 = (mix7 << 25 | mix7 >>> 7) + seedC + seedC;
      int mix9 = mix8 >>> 18 | mix8 << 14;
      int mix10 = seedA ^ (mix9 >>> 21 | mix9 << 11);
      int mix11 = ((mix10 << 17 | mix10 >>> 15) ^ seedB) + seedB;
      int mix12 = (mix11 >>> 21 | mix11 << 11) - seedC + seedC;
      // int arithmetic wraps, so overflow in the subtractions still yields a defined key modulo
      // 2^32.
      return decodeString(input, (mix12 >>> 31 | mix12 << 1) - seedC - seedB - seedD);
   }

   public static String decodeStringSeedJ(int seedA, String input, int seedB, int seedC, int seedD) throws UnsupportedEncodingException {
      // + seedC - seedC cancels one pair, so the start is the constant + seedD - seedC.
      int mix4 = -1184661556 + seedD - seedC + seedC - seedC;
      int mix5 = mix4 << 20 | mix4 >>> 12;
      int mix6 = (mix5 >>> 25 | mix5 << 7) - seedD + seedD;
      int mix7 = (mix6 << 15 | mix6 >>> 17) + seedB;
      int mix8 = (mix7 << 17 | mix7 >>> 15) - seedB;
      int mix9 = (mix8 >>> 21 | mix8 << 11) - seedB ^ seedA;
      int mix10 = mix9 << 31 | mix9 >>> 1;
      // This is a zero shift, so only - seedA changes mix10.
      int mix11 = (mix10 >>> 32 | mix10 << 0) - seedA;
      int mix12 = (mix11 >>> 22 | mix11 << 10) - seedC - seedC - seedA;
      int mix13 = ((mix12 >>> 13 | mix12 << 19) ^ seedA) + seedA;
      return decodeString(input, (mix13 << 5 | mix13 >>> 27) ^ seedB);
   }

   public static String decodeStringSeedK(int seedA, int seedB, String input, int seedC, int seedD) throws UnsupportedEncodingException {
      int mix4 = -213359755 + seedB;
      int mix5 = mix4 << 21 | mix4 >>> 11;
      int mix6 = (mix5 >>> 25 | mix5 << 7) + seedD;
      int mix7 = mix6 >>> 1 | mix6 << 31;
      int mix8 = (mix7 << 19 | mix7 >>> 13) ^ seedC;
      int mix9 = (mix8 << 24 | mix8 >>> 8) - seedB;
      int mix10 = mix9 << 20 | mix9 >>> 12;
      int mix11 = (mix10 >>> 21 | mix10 << 11) - seedC;
      int mix12 = mix11 << 17 | mix11 >>> 15;
      int mix13 = mix12 << 27 | mix12 >>> 5;
      int mix14 = (mix13 << 27 | mix13 >>> 5) - seedB - seedC - seedB + seedA;
      // Rotating right by 8, then left by 20, then left by 28 totals 40 to the left, which is 8
      // mod 32, so the key is mix14 rotated left by 8.
      int mix15 = mix14 >>> 8 | mix14 << 24;
      int mix16 = mix15 << 20 | mix15 >>> 12;
      return decodeString(input, mix16 << 28 | mix16 >>> 4);
   }

   public static String decodeStringSeedL(int seedA, int seedB, int seedC, String input, int seedD) throws UnsupportedEncodingException {
      int mix4 = 0xd7730577 ^ seedC;
      int mix5 = (mix4 << 31 | mix4 >>> 1) + seedB ^ seedB ^ seedC;
      int mix6 = mix5 << 17 | mix5 >>> 15;
      // By precedence this is (((rotl21(mix6) - seedD - seedD + seedB) ^ seedA) - seedC).
      int mix7 = ((mix6 << 21 | mix6 >>> 11) - seedD - seedD + seedB ^ seedA) - seedC;
      int mix8 = (mix7 >>> 1 | mix7 << 31) ^ seedD;
      int mix9 = mix8 << 21 | mix8 >>> 11;
      return decodeString(input, (mix9 >>> 30 | mix9 << 2) + seedD + seedA - seedB);
   }

   public static String decodeStringSeedM(int seedA, int seedB, int seedC, int seedD, String input) throws UnsupportedEncodingException {
      // Only seedC mixes in at the start. seedA, seedB and seedD enter later in the chain.
      int mix4 = 0x6f48aa1e ^ seedC;
      int mix5 = mix4 << 27 | mix4 >>> 5;
      int mix6 = (mix5 << 19 | mix5 >>> 13) ^ seedC;
      int mix7 = ((mix6 >>> 21 | mix6 << 11) ^ seedC) - seedC ^ seedA;
      int mix8 = ((mix7 << 28 | mix7 >>> 4) ^ seedC) - seedA ^ seedB ^ seedC;
      int mix9 = mix8 << 31 | mix8 >>> 1;
      int mix10 = (mix9 >>> 22 | mix9 << 10) - seedD;
      int mix11 = (mix10 << 21 | mix10 >>> 11) - seedB;
      int mix12 = (mix11 >>> 17 | mix11 << 15) - seedB;
      int mix13 = (mix12 >>> 19 | mix12 << 13) ^ seedC;
      return decodeString(input, mix13 >>> 19 | mix13 << 13);
   }

   /**
    * Byte-array counterpart of the seed methods. It derives a key from two seeds and calls
    * decodeBytes, which overwrites data with the decoded bytes.
    */
   public static String decodeBytesSeedN(byte[] data, int seedA, int seedB) {
      int mix2 = 1422233576 - seedB ^ seedA;
      int mix3 = ((mix2 >>> 26 | mix2 << 6) + seedB ^ seedB) - seedA ^ seedB;
      int mix4 = ((mix3 << 24 | mix3 >>> 8) ^ seedB) + seedA - seedB;
      int mix5 = (mix4 >>> 27 | mix4 << 5) + seedB;
      int mix6 = mix5 >>> 29 | mix5 << 3;
      int mix7 = (((mix6 << 30 | mix6 >>> 2) ^ seedA) - seedA ^ seedB) - seedB;
      // This is a zero shift, so mix8 equals mix7.
      int mix8 = mix7 >>> 32 | mix7 << 0;
      int mix9 = mix8 >>> 26 | mix8 << 6;
      int mix10 = ((mix9 << 21 | mix9 >>> 11) ^ seedA) + seedB;
      return decodeBytes(data, (mix10 << 8 | mix10 >>> 24) + seedA);
   }

   public static String decodeBytesSeedO(int seedA, byte[] data, int seedB) {
      int mix2 = 0x619170dc ^ seedB;
      int mix3 = (mix2 << 28 | mix2 >>> 4) - seedA;
      int mix4 = (mix3 >>> 24 | mix3 << 8) - seedB + seedA;
      int mix5 = ((mix4 >>> 17 | mix4 << 15) + seedA ^ seedB) - seedB;
      int mix6 = (mix5 >>> 28 | mix5 << 4) - seedA;
      // By precedence, - seedA applies before the outer XORs: seedA ^ ((inner ^ seedA) - seedA) ^
      // seedB.
      return decodeBytes(data, seedA ^ (((mix6 << 24 | mix6 >>> 8) ^ seedA) + seedB ^ seedA) - seedA ^ seedB);
   }

   public static String decodeBytesSeedP(int seedA, int seedB, byte[] data) {
      int mix2 = -1142275191 - seedB - seedA;
      int mix3 = (mix2 >>> 21 | mix2 << 11) - seedB;
      int mix4 = (mix3 >>> 27 | mix3 << 5) - seedA;
      int mix5 = ((mix4 << 17 | mix4 >>> 15) ^ seedB) - seedA;
      // Right rotations by 23 and then 21 equal one left rotation by 20.
      int mix6 = mix5 >>> 23 | mix5 << 9;
      int mix7 = mix6 >>> 21 | mix6 << 11;
      int mix8 = (mix7 >>> 18 | mix7 << 14) - seedA - seedA;
      int mix9 = ((mix8 >>> 31 | mix8 << 1) ^ seedA) - seedA;
      int mix10 = mix9 << 26 | mix9 >>> 6;
      return decodeBytes(data, seedA ^ ((mix10 << 20 | mix10 >>> 12) ^ seedB) - seedA + seedB);
   }

   public static String decodeBytesSeedQ(byte[] data, int seedA, int seedB, int seedC) {
      int mix3 = -1328451460 - seedB ^ seedB;
      int mix4 = ((mix3 << 28 | mix3 >>> 4) ^ seedB) - seedB;
      int mix5 = ((mix4 >>> 22 | mix4 << 10) ^ seedB) + seedA;
      int mix6 = ((mix5 << 24 | mix5 >>> 8) ^ seedA ^ seedC) + seedC;
      int mix7 = mix6 >>> 29 | mix6 << 3;
      int mix8 = (mix7 >>> 23 | mix7 << 9) + seedB;
      int mix9 = (mix8 << 21 | mix8 >>> 11) + seedC;
      int mix10 = (mix9 >>> 22 | mix9 << 10) - seedC;
      // Right by 11, right by 28, then left by 19 is 21 + 4 + 19 = 44 to the left, that is 12 mod
      // 32.
      int mix11 = mix10 >>> 11 | mix10 << 21;
      int mix12 = mix11 >>> 28 | mix11 << 4;
      int mix13 = mix12 << 19 | mix12 >>> 13;
      // This parses as seedA ^ (rotl1(mix13) - seedB), because subtraction binds tighter than XOR.
      return decodeBytes(data, seedA ^ (mix13 >>> 31 | mix13 << 1) - seedB);
   }

   public static String decodeBytesSeedR(int seedA, byte[] data, int seedB, int seedC) {
      int mix3 = ((1050287278 - seedC - seedA + seedB ^ seedA) + seedC + seedB ^ seedA) - seedC - seedC;
      int mix4 = (mix3 >>> 30 | mix3 << 2) - seedA;
      int mix5 = (mix4 << 21 | mix4 >>> 11) + seedB;
      int mix6 = mix5 << 29 | mix5 >>> 3;
      // + seedC ^ seedC does not cancel, because the XOR applies to the sum ((seedA ^
      // rotl20(mix6)) + seedC).
      return decodeBytes(data, (seedA ^ (mix6 << 20 | mix6 >>> 12)) + seedC ^ seedC ^ seedB);
   }

   public static String decodeBytesSeedS(int seedA, int seedB, byte[] data, int seedC) {
      int mix3 = 1009420377 + seedA;
      int mix4 = (mix3 << 17 | mix3 >>> 15) - seedB + seedC + seedB;
      int mix5 = (mix4 << 21 | mix4 >>> 11) - seedA - seedB + seedA - seedC;
      int mix6 = ((mix5 >>> 17 | mix5 << 15) ^ seedB ^ seedA) + seedC;
      // The next four rotations, 15, 23, 23 and 7 to the left, total 68, which is 4 mod 32.
      int mix7 = mix6 >>> 17 | mix6 << 15;
      int mix8 = mix7 << 23 | mix7 >>> 9;
      int mix9 = mix8 << 23 | mix8 >>> 9;
      int mix10 = mix9 >>> 25 | mix9 << 7;
      int mix11 = (mix10 << 17 | mix10 >>> 15) + seedB - seedC;
      int mix12 = (mix11 << 5 | mix11 >>> 27) + seedA ^ seedC;
      // Both shifts are zero, so the key is mix12 itself.
      return decodeBytes(data, mix12 << 32 | mix12 >>> 0);
   }

   public static String decodeBytesSeedT(int seedA, int seedB, int seedC, byte[] data) {
      // seedC ^ seedC cancels, so mix3 is the constant alone and seedC first matters in mix7.
      int mix3 = 0xf69cd033 ^ seedC ^ seedC;
      int mix4 = mix3 << 21 | mix3 >>> 11;
      int mix5 = ((mix4 >>> 31 | mix4 << 1) ^ seedB) + seedA;
      int mix6 = mix5 >>> 26 | mix5 << 6;
      int mix7 = (seedC ^ (mix6 << 28 | mix6 >>> 4) - seedC + seedB + seedC ^ seedB) + seedB - seedA;
      int mix8 = mix7 << 6 | mix7 >>> 26;
      int mix9 = (mix8 << 29 | mix8 >>> 3) ^ seedB;
      int mix10 = (mix9 >>> 26 | mix9 << 6) + seedB;
      return decodeBytes(data, mix10 >>> 24 | mix10 << 8);
   }

   public static String decodeBytesSeedU(byte[] data, int seedA, int seedB, int seedC, int seedD) {
      int mix4 = 0xa96f6941 ^ seedA;
      int mix5 = seedA ^ ((mix4 >>> 18 | mix4 << 14) ^ seedB ^ seedD) ^ seedB;
      int mix6 = mix5 >>> 21 | mix5 << 11;
      int mix7 = mix6 >>> 21 | mix6 << 11;
      int mix8 = (mix7 << 25 | mix7 >>> 7) + seedC;
      int mix9 = mix8 << 29 | mix8 >>> 3;
      int mix10 = mix9 >>> 23 | mix9 << 9;
      int mix11 = (mix10 << 17 | mix10 >>> 15) ^ seedC;
      // Rotations by 28, 1, 5, 26, 19 and 17 to the left total 96, which is 0 mod 32, so mix17
      // equals mix11.
      int mix12 = mix11 << 28 | mix11 >>> 4;
      int mix13 = mix12 >>> 31 | mix12 << 1;
      int mix14 = mix13 >>> 27 | mix13 << 5;
      int mix15 = mix14 << 26 | mix14 >>> 6;
      int mix16 = mix15 << 19 | mix15 >>> 13;
      int mix17 = mix16 << 17 | mix16 >>> 15;
      int mix18 = (mix17 >>> 23 | mix17 << 9) ^ seedD ^ seedB;
      return decodeBytes(data, (mix18 << 24 | mix18 >>> 8) + seedC);
   }

   public static String decodeBytesSeedV(int seedA, byte[] data, int seedB, int seedC, int seedD) {
      int mix4 = 0x9a3a91 ^ seedB;
      // - seedA + seedA cancels, leaving ((rotl14(mix4) ^ seedD) + seedC ^ seedD) - seedB.
      int mix5 = (((mix4 >>> 18 | mix4 << 14) ^ seedD) + seedC - seedA + seedA ^ seedD) - seedB;
      int mix6 = mix5 >>> 19 | mix5 << 13;
      int mix7 = mix6 << 27 | mix6 >>> 5;
      int mix8 = (mix7 << 29 | mix7 >>> 3) - seedD;
      int mix9 = (mix8 >>> 17 | mix8 << 15) + seedA - seedB;
      int mix10 = mix9 >>> 12 | mix9 << 20;
      int mix11 = (mix10 << 31 | mix10 >>> 1) - seedA - seedC;
      int mix12 = (mix11 >>> 18 | mix11 << 14) + seedD;
      return decodeBytes(data, ((mix12 << 29 | mix12 >>> 3) + seedC + seedD ^ seedD) + seedA + seedA + seedD);
   }

   public static String decodeBytesSeedW(int seedA, int seedB, byte[] data, int seedC, int seedD) {
      int mix4 = seedC + 1644909455 - seedD;
      int mix5 = mix4 << 24 | mix4 >>> 8;
      int mix6 = mix5 << 21 | mix5 >>> 11;
      int mix7 = mix6 >>> 30 | mix6 << 2;
      int mix8 = (mix7 >>> 17 | mix7 << 15) - seedB;
      int mix9 = mix8 << 30 | mix8 >>> 2;
      int mix10 = (mix9 << 20 | mix9 >>> 12) ^ seedD;
      // Two right rotations by 24 combine into one left rotation by 16.
      int mix11 = mix10 >>> 24 | mix10 << 8;
      int mix12 = mix11 >>> 24 | mix11 << 8;
      int mix13 = mix12 >>> 32 | mix12 << 0;
      int mix14 = (mix13 << 17 | mix13 >>> 15) + seedA;
      // Shifts by 0 and 32 both move nothing, as on the line two above, so mix15 equals mix14.
      int mix15 = mix14 >>> 0 | mix14 << 32;
      int mix16 = (mix15 >>> 18 | mix15 << 14) - seedB;
      int mix17 = mix16 << 21 | mix16 >>> 11;
      int mix18 = (mix17 << 18 | mix17 >>> 14) + seedB;
      int mix19 = mix18 << 28 | mix18 >>> 4;
      return decodeBytes(data, (mix19 >>> 24 | mix19 << 8) - seedD);
   }

   public static String decodeBytesSeedX(int seedA, int seedB, int seedC, byte[] data, int seedD) {
      int mix4 = 1875415972 - seedC;
      int mix5 = (mix4 >>> 25 | mix4 << 7) - seedA;
      // ^ seedA ^ seedA cancels, so the first group is just rotl22(mix5).
      int mix6 = (((mix5 << 22 | mix5 >>> 10) ^ seedA ^ seedA) - seedA - seedB ^ seedA) - seedA - seedD + seedC;
      int mix7 = (mix6 >>> 26 | mix6 << 6) + seedD + seedA;
      int mix8 = mix7 << 20 | mix7 >>> 12;
      int mix9 = ((mix8 >>> 28 | mix8 << 4) ^ seedD) - seedA ^ seedA;
      return decodeBytes(data, (mix9 << 18 | mix9 >>> 14) + seedD + seedA - seedC + seedB);
   }

   public static String decodeBytesSeedY(int seedA, int seedB, int seedC, int seedD, byte[] data) {
      int mix4 = 1961832365 - seedC + seedB;
      int mix5 = (mix4 >>> 29 | mix4 << 3) ^ seedC;
      int mix6 = mix5 >>> 28 | mix5 << 4;
      int mix7 = mix6 >>> 17 | mix6 << 15;
      int mix8 = (mix7 >>> 30 | mix7 << 2) + seedA;
      int mix9 = mix8 << 15 | mix8 >>> 17;
      int mix10 = mix9 << 26 | mix9 >>> 6;
      int mix11 = (mix10 << 20 | mix10 >>> 12) - seedB;
      int mix12 = mix11 >>> 29 | mix11 << 3;
      // By precedence this is ((rotl19(mix12) + seedD) ^ seedB ^ seedC) + seedB.
      int mix13 = ((mix12 << 19 | mix12 >>> 13) + seedD ^ seedB ^ seedC) + seedB;
      int mix14 = mix13 >>> 17 | mix13 << 15;
      int mix15 = mix14 >>> 19 | mix14 << 13;
      int mix16 = mix15 << 17 | mix15 >>> 15;
      return decodeBytes(data, ((mix16 << 17 | mix16 >>> 15) ^ seedB) - seedD);
   }

   // XORs the string's bytes with the four little-endian bytes of the key
   public static String decodeString(String input, int key) throws UnsupportedEncodingException {
      // Same low-byte-first split as decodeBytes. For key 0x12345678, byte 6 of the encoded input
      // is XORed with 0x34.
      byte[] keyBytes = new byte[]{(byte)(key & 255), (byte)(key >> 8 & 255), (byte)(key >> 16 & 255), (byte)(key >> 24 & 255)};
      // The charset name is const_.S1(1). A null input fails with NullPointerException, and an
      // unknown charset name raises the declared UnsupportedEncodingException.
      byte[] bytes = input.getBytes(const_.S1(1));

      // Works on the new array from getBytes, so the input string is not changed. Empty input
      // gives an empty result.
      for(int index = 0; index < bytes.length; ++index) {
         bytes[index] = (byte)(bytes[index] ^ keyBytes[index % keyBytes.length]);
      }

      // Decoding uses const_.S1(2), so the encode and decode charset names come from separate
      // lookups.
      return new String(bytes, const_.S1(2));
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable, checked or not, is
      // thrown as is. The method never returns normally.
      throw (T) thrown;
   }
}
