package util;

public class Cadena
{
	/**
	 * Pads on the left with strRelleno up to intTamColumna. Longer input is cut to its first
	 * intTamColumna characters. Example: ("42", 5, "0") gives "00042". The filler is added once
	 * per missing character, so a multi-character strRelleno yields a result longer than the
	 * column.
	 */
	public static String alinearDerechaCadena(String strCadena, int intTamColumna, String strRelleno)
	{
		if(strCadena.length() <= intTamColumna)
		{
			String strEspacios = "";
			int intDifCadena = intTamColumna - strCadena.length();
			
			for(int i = 0; i < intDifCadena; i++)
				strEspacios += strRelleno;
			
			strEspacios += strCadena;
			
			return strEspacios;
		}
		else
			return strCadena.substring(0, intTamColumna);
	}
	
	/**
	 * Same rule as alinearDerechaCadena, but the padding goes after the text: ("ab", 4, " ") gives
	 * "ab  ".
	 */
	public static String alinearIzquierdaCadena(String strCadena, int intTamColumna, String strRelleno)
	{
		if(strCadena.length() <= intTamColumna)
		{
			String strEspacios = "";
			int intDifCadena = intTamColumna - strCadena.length();
			
			for(int i = 0; i < intDifCadena; i++)
				strEspacios += strRelleno;
			
			strCadena += strEspacios;
			
			return strCadena;
		}
		else
			return strCadena.substring(0, intTamColumna);
	}
	/**
	 * Metodo utilizado para calcular el LRC de checksum de una secuencia.
	 * 
	 * @param strInput Cadena que contiene la secuencia a calcular.
	 * @return String strVal Cadena que contiene el checksum del LRC
	 */

	public static String calculateLRC(String strInput)
	{
		// The input is hex text, and the XOR runs over the decoded characters, not the hex digits.
		// Example: "0102" decodes to 0x01 and 0x02, giving "03".
		strInput = convertHexToString(strInput);

		int intChecksum = 0;
		char[] chars = strInput.toCharArray();
		for (int i = 0; i < chars.length; i++)
			intChecksum ^= chars[i]; // XOR-ing... Casting/Auto casting of characters to unicode int

		String strVal = Integer.toHexString(intChecksum).toUpperCase();

		// Decoded characters are 0 to 255, so the XOR fits in two hex digits. The padding makes
		// the result always two characters, for example 0x5 becomes "05".
		if (strVal.length() < 2)
			strVal = "0" + strVal;

		return strVal;
	}
	/**
	 * Metodo utilizado para convertir una cadena Hexadecimal a String.
	 * 
	 * @param strHex Cadena que contiene la codificación del Hexadecimal.
	 * @return String Cadena del codigo.
	 */

	public static String convertHexToString(String strHex)
	{
		// 49204c6f7665204a617661
		StringBuilder sbHex = new StringBuilder();
		// Reads two digits at a time, and a trailing odd digit is ignored. A pair that is not hex
		// throws NumberFormatException.
		for (int i = 0; i < strHex.length() - 1; i += 2)
		{
			String strOutput = strHex.substring(i, (i + 2));
			int intDecimal = Integer.parseInt(strOutput, 16);
			sbHex.append((char)intDecimal);
		}
		return sbHex.toString();
	}
	/**
	 * Metodo utilizado para convertir una cadena Hexadecimal a ASCII.
	 * 
	 * @param strHex Cadena que contiene la codificación del Hexadecimal.
	 * @return Byte[] Cadena del codigo.
	 */
	public static byte[] convertHexToAscii(String strHex)
	{
		// 49204c6f7665204a617661
		byte[] btAscii = new byte[strHex.length()/2];
		int intJ = 0;
		for (int i = 0; i < strHex.length() - 1; i += 2)
		{
			String strOutput = strHex.substring(i, (i + 2));
			// Values above 0x7F wrap to negative bytes, so "FF" is stored as -1.
			btAscii [intJ] = (byte) Integer.parseInt(strOutput, 16);
			intJ++;
		}
		return btAscii;
	}
	/**
	 * Metodo utilizado para convertir una cadena String a Hexadecimal.
	 * 
	 * @param cadena Cadena que se va a convertir a Hexadecimal.
	 * @return String Cadena del codigo hexadecimal.
	 */
	public static String convertStringToHex(String cadena)
	{
		StringBuilder hex = new StringBuilder();

	    //loop chars one by one
	    for (int i = 0; i < cadena.length(); i++)
	    {
	        //convert to integer and append in hexadecimal format.
	    	String strHex = Integer.toHexString(cadena.charAt(i)).toUpperCase();
	    	hex.append(strHex.length() == 1 ? "0" + strHex : strHex);
	    }
		return hex.toString();
	}
	/**
	 * Metodo utilizado para convertir una cadena en byte[] a Hexadecimal.
	 * 
	 * @param btAscii Byte[] que se va a convertir a Hexadecimal.
	 * @return String Cadena del codigo hexadecimal.
	 */

	public static String convertAsciiToHex(byte[] btAscii)
	{
		StringBuilder hex = new StringBuilder();

	    //loop bytes one by one
	    for (int i = 0; i < btAscii.length; i++)
	    {
	    	// Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" rather than
	    	// "ffffffff" before the zero padding.
	    	String strHex =  Integer.toHexString(btAscii[i] & 0xFF);
	    	if(strHex.length() == 1)
	    		hex.append("0" + strHex.toUpperCase());
	    	else
	    		hex.append(strHex.toUpperCase());
	    }
		return hex.toString();
	}
}
