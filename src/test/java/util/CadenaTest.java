/*
 * Checks Cadena's static helpers: padding and trimming to a column, an LRC over hex bytes, and
 * conversions among hex text, strings and byte arrays.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CadenaTest
{
	@Test
	public void alineaCadaLadoHastaLaColumnaYCortaLoQueSobra()
	{
		assertEquals("00042", Cadena.alinearDerechaCadena("42", 5, "0"));
		assertEquals("ab  ", Cadena.alinearIzquierdaCadena("ab", 4, " "));
		// Input longer than the column keeps its first characters, whichever side is padded.
		assertEquals("abc", Cadena.alinearDerechaCadena("abcdef", 3, "0"));
		assertEquals("abc", Cadena.alinearIzquierdaCadena("abcdef", 3, " "));
	}

	@Test
	public void calculaLRCSobreLosBytesDelHex()
	{
		// Expected values fit an XOR of the bytes, e.g. 0x31^0x32^0x33 = 0x03^0x33 = 0x30.
		assertEquals("05", Cadena.calculateLRC("0104"));
		assertEquals("F0", Cadena.calculateLRC("FF0F"));
		assertEquals("30", Cadena.calculateLRC("313233"));
	}

	@Test
	public void convierteHexEnAmbosSentidos()
	{
		assertEquals("1.\r\n\u00E9", Cadena.convertHexToString("312E0D0AE9"));
		assertEquals("312E0D0AE9", Cadena.convertStringToHex("1.\r\n\u00E9"));
		// A trailing odd hex digit is dropped, here and at the byte conversion below.
		assertEquals("12", Cadena.convertHexToString("3132A"));

		assertArrayEquals(new byte[] {0x31, 0x0A, -1}, Cadena.convertHexToAscii("310AFFA"));
		assertEquals("310AFF", Cadena.convertAsciiToHex(new byte[] {0x31, 0x0A, -1}));
	}
}
