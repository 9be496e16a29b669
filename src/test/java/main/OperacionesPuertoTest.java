package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the actions against the device stand-in in stubs/, started here on its own link.
 */
public class OperacionesPuertoTest
{
	static final String STR_PUERTO = "/dev/ttyUSB9";
	static final String STR_LECTURA = "01.278\r\n";
	static Process procesoDispositivo = null;

	@BeforeClass
	public static void iniciarDispositivo() throws Exception
	{
		procesoDispositivo = new ProcessBuilder("python3", "stubs/dispositivo_serial.py", STR_PUERTO, STR_LECTURA)
			.redirectErrorStream(true).start();
		// The stand-in prints one line once its link is made.
		String strLinea = new BufferedReader(new InputStreamReader(procesoDispositivo.getInputStream())).readLine();
		assertTrue(strLinea, strLinea != null && strLinea.startsWith("Dispositivo en " + STR_PUERTO));
	}

	@AfterClass
	public static void detenerDispositivo() throws Exception
	{
		procesoDispositivo.destroy();
		procesoDispositivo.waitFor();
	}

	static JSONObject registrar(String strAccion, String strPuerto)
	{
		JSONObject joParametros = new JSONObject();
		joParametros.put("puerto", strPuerto);
		return new OperacionesPuerto(joParametros, strAccion).registrarOperacion();
	}

	@Test
	public void escanearPuertosListaElDispositivo()
	{
		JSONObject joRespuesta = registrar("escanearPuertos", STR_PUERTO);
		assertEquals(true, joRespuesta.get("resultado"));
		assertTrue(((JSONArray) joRespuesta.get("jaPuertos")).contains(STR_PUERTO));
	}

	@Test
	public void leerPuertoDevuelveLaLecturaDelDispositivo()
	{
		JSONObject joRespuesta = registrar("leerPuerto", STR_PUERTO);
		assertEquals(true, joRespuesta.get("resultado"));
		assertEquals(STR_LECTURA, joRespuesta.get("data"));
	}

	@Test
	public void leerPuertoNoListadoFallaConCodigo4()
	{
		JSONObject joRespuesta = registrar("leerPuerto", "COM4");
		assertEquals(false, joRespuesta.get("resultado"));
		assertEquals("4", joRespuesta.get("codigoDB"));
	}

	@Test
	public void accionDesconocidaDevuelveNull()
	{
		assertNull(registrar("otraAccion", STR_PUERTO));
	}
}
