/*
 * Drives OperacionesPuerto and Puerto against a Python process from stubs/ that opens a given
 * device path and answers with a given reading. The class hooks start one such process on
 * /dev/ttyUSB9 before any test and stop it after the last, so every test shares it. One test
 * starts a second process on its own path whose reading has no line ending. Actions go through
 * registrar, and each test checks keys of the returned JSON.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import util.Puerto;

/**
 * Runs the actions against the device stand-in in stubs/, started here on its own link.
 */
public class OperacionesPuertoTest
{
	static final String STR_PUERTO = "/dev/ttyUSB9";
	static final String STR_LECTURA = "01.278\r\n";
	static Process procesoDispositivo = null;

	static Process iniciarDispositivo(String strPuerto, String strLectura) throws Exception
	{
		// Merging stderr into stdout lets a Python error message become the line that the
		// assertion below reports.
		Process proceso = new ProcessBuilder("python3", "stubs/dispositivo_serial.py", strPuerto, strLectura)
			.redirectErrorStream(true).start();
		// The stand-in prints one line once its link is made.
		String strLinea = new BufferedReader(new InputStreamReader(proceso.getInputStream())).readLine();
		// The printed line doubles as the failure message; null means the output ended before any
		// line came.
		assertTrue(strLinea, strLinea != null && strLinea.startsWith("Dispositivo en " + strPuerto));
		return proceso;
	}

	static void detenerDispositivo(Process proceso) throws Exception
	{
		proceso.destroy();
		// Waiting for exit means the process has ended before the caller goes on.
		proceso.waitFor();
	}

	@BeforeClass
	public static void iniciarDispositivo() throws Exception
	{
		procesoDispositivo = iniciarDispositivo(STR_PUERTO, STR_LECTURA);
	}

	@AfterClass
	public static void detenerDispositivo() throws Exception
	{
		detenerDispositivo(procesoDispositivo);
	}

	static JSONObject registrar(String strAccion, String strPuerto)
	{
		JSONObject joParametros = new JSONObject();
		joParametros.put("puerto", strPuerto);
		// The action name picks the operation; an unknown name yields null, as the last test
		// expects.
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

	/**
	 * The timeout fails the test if the read blocks waiting for bytes the process never sends.
	 */
	@Test(timeout = 10000)
	public void leerPuertoConRespuestaCortaFallaSinColgarse() throws Exception
	{
		Process procesoCorto = iniciarDispositivo("/dev/ttyUSB8", "01.2");
		try
		{
			JSONObject joRespuesta = registrar("leerPuerto", "/dev/ttyUSB8");
			assertEquals(false, joRespuesta.get("resultado"));
			// On failure data is an empty string, not the partial 01.2 that was sent.
			assertEquals("", joRespuesta.get("data"));
		}
		finally
		{
			detenerDispositivo(procesoCorto);
		}
	}

	@Test
	public void leerPuertoStringDevuelveLaLecturaYCierraElPuerto() throws Exception
	{
		JSONObject joRespuesta = Puerto.leerPuertoString(STR_PUERTO);
		assertEquals(true, joRespuesta.get("resultado"));
		assertEquals(STR_LECTURA, joRespuesta.get("data"));
		// No descriptor of this process may still point at the device once the read is done.
		Path pathDispositivo = Paths.get(STR_PUERTO).toRealPath();
		try(DirectoryStream<Path> dsDescriptores = Files.newDirectoryStream(Paths.get("/proc/self/fd")))
		{
			for(Path pathDescriptor : dsDescriptores)
				assertTrue(!pathDispositivo.equals(Files.readSymbolicLink(pathDescriptor)));
		}
	}

	@Test
	public void leerPuertoNoListadoFallaConCodigo4()
	{
		// COM4 is not a listed port, so the call fails with code "4" given as a string.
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
