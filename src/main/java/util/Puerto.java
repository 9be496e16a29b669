/*
 * Lists serial ports and takes a short reading from one of them through jSSC, answering with a
 * JSON object whose boolean "resultado" tells success and whose "mensaje" and "codigoDB" explain a
 * failure. Both reader methods first run the scan and go on only if the requested name matches a
 * listed port, ignoring case. They then close, open at 9600 baud 8N1, write "W", read eight bytes
 * and close again. They share one static SerialPort field, which each read call replaces with a
 * new instance.
 */
package util;

import java.util.Iterator;

import jssc.SerialPort;
import jssc.SerialPortList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Puerto 
{
	/**
	 * Atributo que contiene el objeto del puerto serial.
	 */
	private static SerialPort serialPort = null;
	/**
	 * Atributo que contiene el nombre del Sistema operativo.
	 */
	final static String strSO = System.getProperty("os.name");
	
	/**
	 * Metodo utilizado para escanear los puertos disponibles en el sistema
	 * @return JSONObject joRespuesta.
	 */
	public static JSONObject escanearPuertos()
	{
		JSONObject joRespuesta = new JSONObject();
		JSONArray jaPuertos = new JSONArray();
		
		try
		{
			// When no ports are found, the array is empty and the code goes to the "4" branch, not
			// the catch.
			String[] strArrayPuertos = SerialPortList.getPortNames();
			
			if(strArrayPuertos.length > 0)
			{
				// "jaPuertos" is added only in this branch, so callers must check resultado before
				// reading it.
				joRespuesta.put("resultado", true);
				
				for(int i = 0; i < strArrayPuertos.length; i++)
				{
					System.out.println("lpq - Puertos en metodo escanearPuertos: " + strArrayPuertos[i]);
					jaPuertos.add(strArrayPuertos[i]);
				}
				
				joRespuesta.put("jaPuertos", jaPuertos);
			}
			else
			{
				joRespuesta.put("resultado", false);
				joRespuesta.put("codigoDB", "4");
				joRespuesta.put("mensaje", "No hay puertos disponibles");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			joRespuesta.put("resultado", false);
			joRespuesta.put("codigoDB", "7");
			joRespuesta.put("mensaje", "Error obteniendo puertos");
		}
		
		return joRespuesta;
	}
	
	/**
	 * Metodo utilizado para leer un puerto y obtener cadena de texto en formato JSON
	 * @param strPuertoRead nombre completo del puerto
	 * @return cadena de datos en JSON
	 */
	public static JSONObject leerPuertoString(String strPuertoRead)
	{
		JSONObject joRespuesta = new JSONObject();
		String strData = "";
		
		System.out.println("\n Llega a leer puerto\n");

		JSONObject joPuertos = escanearPuertos();
		boolean blnPuertoDisponible = false;
		
		// The cast is sound because every branch of escanearPuertos puts a Boolean under
		// "resultado".
		if((boolean) joPuertos.get("resultado"))
		{
			JSONArray jaPuertos = (JSONArray) joPuertos.get("jaPuertos");
			Iterator iteratorPuertos = jaPuertos.iterator();
			
			while(iteratorPuertos.hasNext())
			{
				String strPuerto = (String) iteratorPuertos.next();
				
				// The loop keeps going after a match. Because the compare ignores case, "com4"
				// matches a listed "COM4".
				if(strPuertoRead.equalsIgnoreCase(strPuerto))
				{
					System.out.println("\nlpq - \n el puerto corresponde\n " + strPuertoRead);
					blnPuertoDisponible = true;
				}
			}
		}
		
		System.err.println("lpq - \n joPuertos: " + joPuertos.toString() + "\n......");
		
		// An unlisted port or a failed scan returns code "4" before any port is touched.
		if(!blnPuertoDisponible)
		{
			System.out.println("lpq blnPuertoDisponible - false");
			joRespuesta.put("resultado", false);
			joRespuesta.put("mensaje", "El puerto no corresponde");
			joRespuesta.put("codigoDB", "4");
			
			return joRespuesta;
		}
			
		System.out.println("lpq - \n\nVa a leer...\n\n");
		serialPort = new SerialPort(strPuertoRead);
		
		try 
		{      
			// Any exception from this close is only logged, so the open below still runs.
			serialPort.closePort();     
        }
        catch (Exception e) 
        {      
        	e.printStackTrace();  
        	System.err.println("lpq - \n\nNo se pudo cerrar el puerto" + strPuertoRead);
        }
        
		// Open port
		try 
		{             
             serialPort.openPort();
             // If opening or setting 9600 baud, 8 data bits, 1 stop bit and no parity fails, the
             // method returns code "5" and skips the read.
             serialPort.setParams(SerialPort.BAUDRATE_9600, 
            		 SerialPort.DATABITS_8,
            		 SerialPort.STOPBITS_1,
            		 SerialPort.PARITY_NONE);

             System.out.println("lpq - Puerto abierto");
         }
         catch (Exception e) 
         {      
        	 e.printStackTrace();     
             System.out.println("lpq - Error abriendo el puerto " + strPuertoRead);
   	         
             joRespuesta.put("resultado", false);
   	         joRespuesta.put("mensaje", "Error abriendo el puerto " + strPuertoRead);
   	         joRespuesta.put("codigoDB", "5");
         
   	         return joRespuesta;
         }
		
		try
		{
        	String strInicio = "W";
			
			serialPort.writeBytes(strInicio.getBytes());
			// Waits up to 2 seconds for the device's 8 bytes, and throws when they don't arrive.
			strData = serialPort.readString(8, 2000);
			joRespuesta.put("resultado", true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			joRespuesta.put("resultado", false);
			joRespuesta.put("mensaje", "Error leyendo el puerto: " + strPuertoRead);
		}
		
		// Once the port has opened, data is always present: the characters read, or "" when the
		// read failed.
		joRespuesta.put("data", strData);
		
		try 
		{      
			// Both the success path and the read-failure path close the port here. A close error
			// is only logged and leaves resultado as it was.
			serialPort.closePort();     
        }
        catch (Exception e) 
        {      
        	e.printStackTrace();  
        	System.err.println("lpq - \n\nNo se pudo cerrar el puerto despues de leer " + strPuertoRead);
        }
	
		return joRespuesta;
	}
	
	/**
	 * Metodo utilizado para leer un puerto y obtener cadena de texto en formato JSON
	 * @param strPuertoRead nombre completo del puerto
	 * @return cadena de datos en JSON
	 */
	public static JSONObject leerPuertoByte(String strPuertoRead)
	{
		JSONObject joRespuesta = new JSONObject();
		String strData = "";
		// Unlike leerPuertoString, this method keeps the raw bytes and decodes them itself.
		byte[] btData = null;
		
		System.out.println("\n Llega a leer puerto\n");

		JSONObject joPuertos = escanearPuertos();
		boolean blnPuertoDisponible = false;
		
		if((boolean) joPuertos.get("resultado"))
		{
			JSONArray jaPuertos = (JSONArray) joPuertos.get("jaPuertos");
			Iterator iteratorPuertos = jaPuertos.iterator();
			
			while(iteratorPuertos.hasNext())
			{
				String strPuerto = (String) iteratorPuertos.next();
				System.err.println("lpq - Puerto: " + strPuerto + " PuertoRead: " + strPuertoRead);
				
				if(strPuertoRead.equalsIgnoreCase(strPuerto))
				{
					System.out.println("\nlpq - \n el puerto corresponde\n " + strPuertoRead);
					blnPuertoDisponible = true;
				}
			}
		}
		
		System.err.println("lpq - \n joPuertos: " + joPuertos.toString() + "\n......");
		
		if(!blnPuertoDisponible)
		{
			System.out.println("lpq blnPuertoDisponible - false");
			joRespuesta.put("resultado", false);
			joRespuesta.put("mensaje", "El puerto no corresponde");
			joRespuesta.put("codigoDB", "4");
			
			return joRespuesta;
		}
			
		System.out.println("lpq - \n\nVa a leer...\n\n");
		serialPort = new SerialPort(strPuertoRead);
		
		try 
		{      
			serialPort.closePort();     
        }
        catch (Exception e) 
        {      
        	e.printStackTrace();  
        	System.err.println("lpq - \n\nNo se pudo cerrar el puerto" + strPuertoRead);
        }
        
		// Open port
		try 
		{             
             serialPort.openPort();
             serialPort.setParams(SerialPort.BAUDRATE_9600, 
            		 SerialPort.DATABITS_8,
            		 SerialPort.STOPBITS_1,
            		 SerialPort.PARITY_NONE);

             System.out.println("lpq - Puerto abierto");
         }
         catch (Exception e) 
         {      
        	 e.printStackTrace();     
             System.out.println("lpq - Error abriendo el puerto " + strPuertoRead);
   	         
             joRespuesta.put("resultado", false);
   	         joRespuesta.put("mensaje", "Error abriendo el puerto " + strPuertoRead);
   	         joRespuesta.put("codigoDB", "5");
         
   	         return joRespuesta;
         }
		
		try
		{
        	String strInicio = "W";
			
			serialPort.writeBytes(strInicio.getBytes());
			// This overload waits up to 2 seconds for exactly 8 bytes, and throws when they don't arrive.
			btData = serialPort.readBytes(8, 2000);
			// The eight bytes are decoded as UTF-8, so a byte sequence that isn't valid UTF-8
			// becomes a replacement character. If the read throws, strData stays "".
			strData = new String(btData,"UTF-8");	
			joRespuesta.put("resultado", true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			joRespuesta.put("resultado", false);
			joRespuesta.put("mensaje", "Error leyendo el puerto: " + strPuertoRead);
		}
		
		joRespuesta.put("data", strData);
		
		try 
		{      
			serialPort.closePort();     
        }
        catch (Exception e) 
        {      
        	e.printStackTrace();  
        	System.err.println("lpq - \n\nNo se pudo cerrar el puerto despues de leer " + strPuertoRead);
        }
	
		return joRespuesta;
	}
	
	/**
	 * Metodo de prueba que devuelve una lectura fija sin acceder al puerto
	 * @param strPuerto nombre completo del puerto
	 * @return cadena de datos en JSON
	 */
	public static JSONObject leerPuertoPrueba(String strPuerto)
	{
		JSONObject joRespuesta = new JSONObject();
		
		// The reply has the same resultado/data shape as the real reads, so it can stand in for
		// them. strPuerto is never read.
		joRespuesta.put("resultado", true);
		joRespuesta.put("data", "1.278\r\n");
		
		return joRespuesta;
	}
}
