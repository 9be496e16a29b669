/*
 * Runs one named serial-port action and returns its JSON reply. The constructor stores the
 * parameters and the action name, and registrarOperacion sends "escanearPuertos" to the port scan
 * and "leerPuerto" to a byte read of the port named under "puerto".
 */
package main;

import org.json.simple.JSONObject;

import util.Puerto;

public class OperacionesPuerto 
{
	JSONObject joParametros = null;
	String accion = "";

	public OperacionesPuerto(JSONObject joParametros, String strAccion)
	{
		this.joParametros = joParametros;
		accion = strAccion;
	}
	
	public JSONObject registrarOperacion()
	{
		JSONObject joRespuesta = null;
		
		// Any other action name leaves the reply null.
		if(accion.equals("escanearPuertos"))
		{
			System.out.println("\n\n en accion escanearPuertos: " + joParametros.toString());
			joRespuesta = Puerto.escanearPuertos();
		}
		else if(accion.equals("leerPuerto"))
		{
			System.err.println("\n\n En accion leer puerto: " + joParametros.toString());
			joRespuesta = Puerto.leerPuertoByte((String) joParametros.get("puerto"));
		}
		
		return joRespuesta;
	}
	
	public static void main(String[] args) 
	{
		JSONObject joParametros = new JSONObject();
		// The port comes from the first argument, else "COM4", and both actions below reuse these
		// parameters.
		joParametros.put("puerto", args.length > 0 ? args[0] : "COM4");
		
		String accion = "escanearPuertos";
		OperacionesPuerto operacionesPuerto = new OperacionesPuerto(joParametros, accion);
		
		JSONObject joPrt = operacionesPuerto.registrarOperacion();
		System.out.println("operacionesPuerto: " + joPrt.toString());
		
		accion = "leerPuerto";
		
		operacionesPuerto = new OperacionesPuerto(joParametros, accion);
		JSONObject joRead = operacionesPuerto.registrarOperacion();
		System.out.println("lpq - joRead: " + joRead.toString());
	}

}
