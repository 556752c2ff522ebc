/*
 * Shows the end-of-game message and, on the send command, reports the stored lock code to a server
 * and shows the outcome. submitRecord swaps in a wait form and starts an HttpRequester, which
 * writes its reply into serverResult and serverCode. It also starts a watcher thread running run,
 * which polls serverResult every 100 ms, counts down the timeout and, once the value leaves NA,
 * picks the final message from it. The constructor puts the form on screen itself, so creating the
 * object is enough to show it.
 */
package pelsatec;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import tcellskorsender.LevelRules;

public class CompletionScreen implements CommandListener, Runnable {
    public Pelsatec app;

    // message screen
    private Form form = new Form("Tebrikler");
    private StringItem messageItem = new StringItem(null,
            "Tebrik ederiz! Oyunun tum bolumlerini bitirdin! Simdi bize kayidini gonderip oyun ucretini geri almak icin lutfen GONDER secenegini sec!");
    private Command sendCommand = new Command("Gonder", Command.SCREEN, 1);
    private Command mainMenuCommand = new Command("Ana Menu", Command.SCREEN, 2);
    private Command backCommand = new Command("Geri", Command.BACK, 1);
    private Command closeCommand = new Command("Kapat", Command.SCREEN, 3);

    // status screen
    public String serverResult = "NA";
    public String serverCode = "";
    // the latest request: only it sets serverResult and serverCode
    HttpRequester requester;
    private StringItem statusItem = new StringItem(null,
            "Tebrik ederiz! Turk Kusu oyununun tum bolumlerini bitirdin! Simdi bize kayidini gonderip oyun ucretini geri almak icin lutfen GONDER secenegini sec!");
    private Form waitForm = new Form("Bekleyiniz");

    // timeout for requests
    private int timeoutTicks = 1200;
    /**
     * Reset to 0 only after a result has been shown, so the next send starts a full countdown.
     */
    private int elapsedTicks = 0;
    private int retryCount = 0;

    /**
     * Loop flag for the watcher thread. It is set before the thread starts and cleared once a
     * final message is shown.
     */
    private boolean waiting = false;

    public CompletionScreen(Pelsatec app) {
        this.app = app;
        form.append(messageItem);
        form.addCommand(sendCommand);
        form.addCommand(mainMenuCommand);
        form.addCommand(closeCommand);
        form.setCommandListener(this);
        // The form is shown right away, so constructing this class is what switches the display to
        // the completion message.
        app.display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable s) {

        if(c == closeCommand) {
            // Ends the MIDlet through notifyDestroyed directly, without going through the app's
            // quit or destroyApp.
            app.notifyDestroyed();
        }

        else if(c==sendCommand) {
            // connect to read server
            submitRecord("http://wap.mobilportal.example/sys/pelsatec/pelsatec.asp",
                    readLockCode());
        }

        // from status page back to completeion page
        else if(c == backCommand) {
            // Returns to the completion form. A request still running keeps going, and the watcher
            // keeps updating the wait form while it is hidden.
            app.display.setCurrent(form);
        }

        // return to main menu
        else if(c==mainMenuCommand) {
            // Only a positive score above the value LevelRules.getScore(9) returns goes to the
            // score submission screen. For example, a score of 0 always falls through to the menu.
            if(app.gameCanvas.score>LevelRules.getScore(9) &&
               app.gameCanvas.score > 0) {
                app.submitScore(app.gameCanvas.score+"");
            }
            else { app.showMenu(); }
        }
    }

    /**
     * Reads record 1 of the existing lock code store without creating the store. Any
     * RecordStoreException, including a missing store, yields the fixed fallback text instead of
     * an exception. The bytes are decoded with the platform default encoding.
     */
    public String readLockCode() {
        String lockCode = "";
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("rms_lockCode", false);
            byte[] b_lockCode = rs.getRecord(1);
            lockCode = new String(b_lockCode, 0, b_lockCode.length);
        }
        catch (RecordStoreException rse) {
            lockCode="NO_ID_AVAILABLE";
        }
        finally {
            try {
                // Closing is attempted only when the store was opened. A failure to close is
                // ignored, so it can't replace the value already read.
                if (rs != null) { rs.closeRecordStore(); }
            } catch (RecordStoreException rse) { }
        }

        return lockCode;
    }

    private void submitRecord(String baseUrl, String playerId) {
        // Resetting to NA before anything starts makes the watcher treat the result as pending,
        // rather than finishing at once with the previous answer.
        serverResult = "NA";

        statusItem = null;
        waitForm = null;

        // A fresh form and item are built for each send, so a title or text set by an earlier
        // result doesn't carry over.
        waitForm = new Form("Bekleyiniz");
        statusItem = new StringItem(null, "Lutfen kayidiniz gonderilirken bekleyiniz...");
        waitForm.append(statusItem);
        waitForm.addCommand(backCommand);
        waitForm.setCommandListener(this);
        app.display.setCurrent(waitForm);

        // send GET to webserver and wait for results
        // and also reply to user
        requester = new HttpRequester(
                this,
                baseUrl+"?playerid="+playerId);
        // The requester field is assigned before start, so the new requester passes its own
        // owner.requester check and an older requester still running can no longer overwrite the
        // result. The player id is appended to the query without encoding.
        requester.start();

        // Must be set before the watcher starts; otherwise its loop would see false and exit at
        // once.
        waiting = true;
        Thread watcher = new Thread(this);
        watcher.start();

    }

    /**
     * While serverResult is NA, each pass counts a tick of 100 ms and refreshes the countdown.
     * TIMEOUT is set here once (timeoutTicks-elapsedTicks)/10 reaches 0. Integer division makes that happen
     * at elapsedTicks 1191: 9/10 is 0.
     */
    public synchronized void run() {
        while(waiting) {
            try {
                Thread.sleep(100);
                // Each pass through this branch is one tick. After the first sleep the text shows
                // (1200-1)/10 = 119 seconds left.
                if(serverResult.equals("NA")) {    elapsedTicks++;
                    statusItem.setText(
                            "Lutfen bilgileriniz gonderilirken bekleyiniz... "+
                            "Zaman asimi icin "+((timeoutTicks-elapsedTicks)/10)+
                            " saniye kaldi.");
                    if((timeoutTicks-elapsedTicks)/10<=0) {
                        serverResult = "TIMEOUT";
                    }
                }

                else {
                    // Any value other than NA ends the loop after this pass, so the message below
                    // is set once per request.
                    waiting = false;
                    elapsedTicks = 0;

                    // Matching uses exact equals, so the body must be exactly one of these words.
                    // A body with extra whitespace or a trailing newline falls to the last branch.
                    if(serverResult.equals("OK")) {
                        waitForm.setTitle("Tebrikler!");
                        statusItem.setText(
                                "Iste bu! Sen super bir oyuncusun! BRAVO! " +
                                "Turk Kusu oyunu senin! Keyfini cikar. " +
                                "Oyunun \u00fccreti yarin sana iade edilecek. "+
                                "Bu yarismalardan \u00fccretsiz haberdar olmak icin " +
                                "OYUN yaz 5555'e g\u00f6nder!");
                    }

                    else if(serverResult.equals("ERROR")) {
                        waitForm.setTitle("Hata!");
                        statusItem.setText(
                                "Baglanti esnasinda bir problem " +
                                "yasanmaktadir. Lutfen daha sonra tekrar deneyeniz.");
                    }


                    else if(serverResult.equals("EXISTS")) {
                        waitForm.setTitle("Kayit var!");
                        statusItem.setText(
                                "Bu telefonda daha once oyunumuzu bitirmis ve " +
                                "bize kayidinizi gondermissiniz. Tesekkur ederiz.");
                    }


                    else if(serverResult.equals("TIMEOUT")) {
                        waitForm.setTitle("Zaman Asimi!");
                        statusItem.setText(
                                "Baglantiniz zaman asimina ugradi. " +
                                "Lutfen daha sonra tekrar deneyiniz.");
                    }

                    else {
                         // Catches any other body text, including an empty one.
                         waitForm.setTitle("Hata!");
                        statusItem.setText(
                                "Baglantilar esnasinda bir problem " +
                                "yasanmaktadir. Lutfen daha sonra tekrar deneyeniz.");
                    }

                }

            }catch(Exception e) { e.printStackTrace(); }
        }
    }
}
