/*
 * Fetches one URL with HTTP GET on a worker thread and reports the outcome to a CompletionScreen.
 * start launches run, and run calls fetch. Because fetch always clears running in its finally
 * block, each start makes a single request. The results go straight into the owner's public
 * fields, which the owner's watcher thread polls.
 */
package pelsatec;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Performs one GET on its own thread. It stores the body, or ERROR, in the owner's serverResult
 * and the status code in serverCode, unless the owner has started a newer request since.
 */
public class HttpRequester implements Runnable {

    private Thread worker;       
    /**
     * Loop flag for run. start sets it true, and the end of fetch sets it false.
     */
    public boolean running = true;    
  
    // Properties for the fetch()
    private String url;
    private CompletionScreen owner;      
   
    public HttpRequester(CompletionScreen owner, String url) {
        System.gc();
        this.url=url;
        this.owner = owner;
    }           
   
    public void start() {
        worker=null;
        worker=new Thread(this);   
        running=true;
        worker.start();
    }
   
    /**
     * Synchronized on this requester, so two start calls on the same instance fetch one after the
     * other rather than at the same time.
     */
    public synchronized void fetch(String url) {
        System.out.println("HTTPLOOPER GOES TO:"+url);
        String urlContent =  null;
        HttpConnection connection = null;
        DataInputStream inputStream = null;
        int responseCode = 0;
        StringBuffer stringBuffer = new StringBuffer();
        
		try {
			connection =(HttpConnection)Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);

			inputStream = connection.openDataInputStream();
            // The stream is opened before the response code is read. A code other than 200 or 206
            // still produces ERROR, while responseCode keeps the real value (for example 404) so
            // serverCode shows it.
            responseCode = connection.getResponseCode();
			System.out.println("HTTPLOOPER RESPONSE CODE:"+connection.getResponseCode());

            if (responseCode == HttpConnection.HTTP_OK ||
                responseCode == HttpConnection.HTTP_PARTIAL) {
                // getLength returns -1 when the server sends no length, so the body is then read
                // byte by byte until end of stream. Each byte becomes one char in that branch,
                // while the known-length branch decodes with the platform default encoding.
                if (connection.getLength() <= 0) {
                    int ch;
                    while ((ch = inputStream.read()) != -1) {
                        stringBuffer.append((char)ch);
                    }
                } else {
                    int len = (int)connection.getLength();
                    byte[] data=new byte[len];
                    // readFully blocks until exactly len bytes arrive and throws if the stream
                    // ends early. That exception reaches the catch below and gives ERROR with code
                    // 999.
                    inputStream.readFully(data);
                    stringBuffer.append(new String(data));
                }
                
                urlContent = stringBuffer.toString();
            }
            else {
                urlContent = "ERROR";
            }

        }
        catch (Exception ioe) {
            // 999 marks a failure while connecting or reading, as distinct from a status code sent
            // by the server.
            responseCode = 999;
            urlContent = "ERROR";
            ioe.printStackTrace();
        }
        finally {
            try {
                if (inputStream != null) {
					inputStream.close();
                }
				if (connection !=null) {
					connection.close();
                }
            }
            catch (IOException ioe) {
                // 998 marks a failure while closing. It overrides even a body already read, so the
                // owner sees ERROR.
                responseCode = 998;
                urlContent = "ERROR";
				ioe.printStackTrace();
            }

            running=false;
            // A request that ends after a newer one has started leaves the owner's fields alone.
            if (owner.requester == this) {
                owner.serverResult = urlContent;
                owner.serverCode = responseCode+"";
            }
        }
	}
   
    public void run() {
        // In practice this runs fetch once, since fetch sets running to false before it returns.
        while(running==true) {
            fetch(url);
        }
    }
   
}
