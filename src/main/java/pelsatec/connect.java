/*
 * Sends one GET, carrying a message and the Device application property, to a fixed server on a
 * background thread. It passes the reply text to the lock_gprs MIDlet, or shows that MIDlet's
 * error screen on failure. The constructor starts the thread itself, and a static flag shared by
 * all instances allows only one request thread at a time.
 */
package pelsatec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class connect implements Runnable {

    private lock_gprs MIDLET;
    private String BaseUrl = "http://lock.oyunlar.example/u2.aspx?KEY=U&ID=";
    private HttpConnection connection;
    private InputStream iStream;
    private String responseMsg = "";
    /**
     * Static, so every instance shares it. While one request is in progress, a new connect object
     * starts no thread and its message is not sent.
     */
    private static boolean isThreadContinue = false;
    private String msg ;


    public connect (lock_gprs _thisMidlet,String msg) {
        this.MIDLET = _thisMidlet;
        this.msg = msg;
        // Because start is called here, creating the object is what sends the request.
        start();
    }

    private void openConnection() throws Exception {
        try {

            // The query is built by plain concatenation: msg and the Device property are appended
            // without encoding.
            connection = (HttpConnection) Connector.open(
                    BaseUrl + msg + 
                    "&DEVICE=" +
                    MIDLET.getAppProperty("Device"));
                connection.setRequestMethod(HttpConnection.GET);

            iStream = connection.openInputStream();
            ByteArrayOutputStream bytesData = new ByteArrayOutputStream();
            int ch;
            while ((ch = iStream.read()) != -1) {
                bytesData.write(ch);
            }

            // The reply is decoded with the platform default encoding.
            responseMsg = new String(bytesData.toByteArray());
            bytesData.close();
            proccessMsg();
            System.out.println("msg: " + responseMsg);

        } catch (IOException e) {
            System.out.println(e.toString());
            throw new Exception(e.toString());
        } finally {
            try {
                if (iStream != null) {
                    iStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ex) {
                throw new Exception(ex.toString());
            }
        }
    }

    private void proccessMsg() {
        MIDLET.proccessMsg(responseMsg);
        // Clearing the flag here ends run's loop after this request, so a successful reply is
        // delivered once.
        stop();
    }

    public void start() {
        if (!isThreadContinue) {
            isThreadContinue = true;
            new Thread(this).start();
        }
    }

    public static void stop() {
        if (isThreadContinue)
            isThreadContinue = false;
    }

    /**
     * Each pass makes one request. Both a successful reply and any exception clear the flag, so
     * each started thread makes one pass. A failure while closing after a successful read still
     * reaches the catch, so the error screen can follow a reply that was already delivered.
     */
    public void run() {
        while (isThreadContinue) {
            try {
                openConnection();
            } catch (Exception e) {
                MIDLET.errorScreen();
                stop();
            }
        }
    }

}
