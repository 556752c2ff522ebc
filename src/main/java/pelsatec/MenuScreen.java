/*
 * Builds the game's menu screens and passes their commands on to the MIDlet and its game canvas.
 * showScreen always creates a new implicit List and shows it. Then, depending on the mode number,
 * it fills that list as the main menu or replaces it with a help, about, high score, sound or
 * cheat screen. commandAction identifies list selections by comparing the selected item's text
 * with the label strings, and form commands by object identity. The list and cheatField fields
 * must therefore hold the screen the command came from.
 */
package pelsatec;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class MenuScreen implements CommandListener {

    private Pelsatec app;
    /**
     * The list most recently built by showScreen; every selection is read from it.
     */
    private List list;
    private Form form;
    private StringItem textItem;
    private int screenMode;

    // CONTANTS
    public static int MAIN_MENU_MODE = 0;

    // Strings (menu items)
    private static String newGameLabel         = "Yeni oyun";
    /**
     * Like the other labels, this text is also the key that commandAction matches with equals, so
     * each label must stay unique across all menus.
     */
    private static String soundLabel           = "Ses";
    private static String continueLabel        = "Devam et";
    private static String bestScoresLabel      = "En iyiler";
    private static String helpLabel            = "Yardim";
    private static String aboutLabel           = "Hakkinda";
    private static String closeLabel           = "Kapat";
    private static String settingsLabel             = "Ayarlar";
    private static String soundOffLabel = "Ses kapali";
    private static String cheatLabel            = "Cheat";
    private static String soundOnLabel = "Ses acik";
    private static String quitLabel = "Oyunu bitir";
    
    // Commands
    Display display;
    private Command backCommand;
    private Command menuCommand = new Command("MENU", Command.BACK, 2);
    private Command sendCommand = new Command("GONDER!", Command.SCREEN, 1);
    private Command okCommand = new Command("TAMAM", Command.SCREEN, 1);
    /**
     * Created for mode 8 and read when okCommand is handled; it stays null until the cheat screen
     * has been shown once.
     */
    private TextField cheatField;


    public MenuScreen(Pelsatec app) {
        this.app = app;
        backCommand = new Command("GERI", Command.BACK, 1);
    }
            
    /**
     * Every call starts by showing a new empty list. Modes that need a form replace it on the
     * display later in the same call, and mode 0 fills this list in place.
     */
    public void showScreen(Display display, int screenMode) {

                list = new List("Pelsatec", Choice.IMPLICIT);
                list.setCommandListener(this);
                this.display = display;
                this.screenMode = screenMode;
                display.setCurrent(list);

        // remove all elements from the screen
        int size = list.size();
        // Deletes index 0 repeatedly, because the remaining items shift down after each delete.
        // The size is read once beforehand for the same reason.
        for (int i = 0; i < size; i++) {
            list.delete(0);
        }

        // remove back command
        list.removeCommand(backCommand);

        switch (screenMode) {
            case 0:
                list.setTitle("Pelsatec");
                list.append(newGameLabel, null);
                // -1 means there is no saved game. Otherwise the continue, cheat and quit entries
                // sit between new game and best scores, so a saved game shows nine entries and a
                // fresh start shows six.
                if(app.gameCanvas.savedState!=-1) {
                    list.append(continueLabel, null);
                    list.append(cheatLabel, null);
                    list.append(quitLabel, null);
                }
                list.append(bestScoresLabel,  null);
                list.append(settingsLabel,    null);
                list.append(helpLabel,        null);
                list.append(aboutLabel,       null);
                list.append(closeLabel,       null);
                break;

            case 2: // HELP
                form = new Form("YARDIM");
                textItem = new StringItem(null, "Turk Kusu\u2019nda karsiniza cikan dusmanlari vurmalisiniz. " +
                        "9 ile ates modu acilir, 5 ile ates edilir. " +
                        "0 ile torpido atabilir, 2,4,6 ve 8 ile hareket edebilir, " +
                        "bolumler ilerledikce daha da zorlasan isi gudumlu fuzelerden kacabilirsiniz. " +
                        "Havaalanina geldiginizde yakitiniz bitene kadar 3 kere inme sansiniz var. " +
                        "\n\nInis takimlarini acmak icin 3 e basmali ve pisti ortalamalisiniz. " +
                        "Hak ve torpido bonuslarini kacirmayin cunku ilerde bunlara cok gereksinim duyacaksiniz. " +
                        "Dikkatli olun bolumler ilerledikce dusmanlar daha hizli ucacaklar ve daha isabetli atislar yapacaklar. " +
                        "\n\nBasarilar !");
                form.append(textItem);
                form.addCommand(backCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
                break;

            case 3: // ABOUT
                form = new Form("Hakkinda");
                textItem = new StringItem(null, 
                        "TURK KUSU\n" +

                        "\nYapim:\n" +
                        "2004\nOrnek Studyo\n" +
                        "\nDagitim:\nOrnek Dagitim\n" +

                        "\nDaha detayli bilgi ve guncellemeler icin " +
                        "oyunlar.example veya mobilportal.example adreslerine bakabilirsiniz." +

                        "\n\nTesekkurler." );
                form.append(textItem);
                form.addCommand(backCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
                break;

            case 4: // Complete Game
                // CompletionScreen puts its own form on the display in its constructor, so no
                // setCurrent is needed here. The new object is not kept in any field.
                new CompletionScreen(app);
                break;

            case 5: // Comfigure Sound
                list = null;
                list = new List("Ses Ayarlar", Choice.IMPLICIT);
                list.append(soundLabel, null);
                list.addCommand(backCommand);
                list.setCommandListener(this);
                break;

            case 6: // Sound Settings
                System.out.println("Here...");
                list = null;
                list = new List("Ses Ayarlari", Choice.IMPLICIT);
                // Both labels are matched in commandAction, which sets soundEnabled and returns to
                // the main menu.
                list.append(soundOnLabel, null);
                list.append(soundOffLabel, null);
                list.setCommandListener(this);
                display.setCurrent(list);
                break;


            case 7: // HighScore
                // The old form and text are dropped and a collection is requested before the new
                // form is built.
                form = null;
                textItem = null;
                System.gc();
                form = new Form("TEBRiKLER!");
                // Shows the canvas's current score followed by the prompt. The send command
                // submits that same score through submitScore.
                textItem = new StringItem(null, app.gameCanvas.score+"\n"+
                                                "Bu bir yuksek skor! Skorunuzu gondermek"+
                                                " icin GONDER! tusunu seciniz!");

                form.append(textItem);
                form.addCommand(menuCommand);
                form.addCommand(sendCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
                break;
            case 8: // Cheat mode
                form = null;
                cheatField = null;

                form = new Form("CHEAT");
                // Accepts at most 10 characters of any kind. commandAction lowercases the input,
                // so the codes match regardless of case.
                cheatField = new TextField("Cheat Girin!", "", 10, TextField.ANY);
                form.append(cheatField);
                form.addCommand(backCommand);
                form.addCommand(okCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
                break;

        }
                
    }
    
    public void commandAction(Command c, Displayable s) {
        // Implicit lists deliver a selection through SELECT_COMMAND. The entry is identified by
        // its text, not its index, because mode 0 positions shift when the saved-game entries are
        // present.
        if (c == List.SELECT_COMMAND) {
            if (list.getString(list.getSelectedIndex()).equals(newGameLabel)) {
                // Each branch here that restarts play sets state (and savedState where needed)
                // first and calls startGame last. New game also zeroes frameCount after startGame.
                app.gameCanvas.state = 3;
                app.gameCanvas.startGame();
                app.gameCanvas.frameCount=0;
            }
            else if ( list.getString(list.getSelectedIndex()).equals(continueLabel)) {
                // Restores the saved state and sets savedState to -1, so the main menu stops
                // offering continue, cheat and quit until a game is saved again.
                app.gameCanvas.state = app.gameCanvas.savedState;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }
            else if ( list.getString(list.getSelectedIndex()).equals(bestScoresLabel)) {
                app.showWinScreen();
            }
            else if ( list.getString(list.getSelectedIndex()).equals(settingsLabel)) {
                showScreen(display, 6);
            }
            else if ( list.getString(list.getSelectedIndex()).equals(aboutLabel)) {
                showScreen(display, 3);
            }
            else if ( list.getString(list.getSelectedIndex()).equals(helpLabel)) {
                showScreen(display, 2);
            }
            else if ( list.getString(list.getSelectedIndex()).equals(closeLabel)) {
                app.quit();
            }
            else if ( list.getString(list.getSelectedIndex()).equals(soundOnLabel)) {
                app.gameCanvas.soundEnabled=true;
                System.out.println("ses durum:"+app.gameCanvas.soundEnabled);
                showScreen(display, MAIN_MENU_MODE);                
            }
            else if ( list.getString(list.getSelectedIndex()).equals(soundOffLabel)) {
                app.gameCanvas.soundEnabled=false;
                System.out.println("ses durum:"+app.gameCanvas.soundEnabled);
                showScreen(display, MAIN_MENU_MODE);
            }
            else if ( list.getString(list.getSelectedIndex()).equals(quitLabel)) {
                // Zeroes lives, flags game over and discards the saved state before restarting the
                // canvas in state 1.
                app.gameCanvas.lives = 0;
                app.gameCanvas.gameOver = true;
                app.gameCanvas.state = 1;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }
            else if ( list.getString(list.getSelectedIndex()).equals(cheatLabel)) {
                showScreen(display, 8);
            }
        }

        // These checks are separate ifs rather than else-ifs. Each command object is distinct, so
        // at most one of them matches a given call.
        if(c == backCommand) {
            showScreen(display, MAIN_MENU_MODE);
        }


        if(c==sendCommand) {
            app.submitScore(app.gameCanvas.score+"");
        }
        if(c==menuCommand) {
            showScreen(display, MenuScreen.MAIN_MENU_MODE);
        }

        if(c==okCommand) {
            // The first two codes add one life or ten bombs and resume the saved state. The next
            // two reset the level, clear the saved state and set state 5: one advances level by
            // one, the other sets it to 15.
            if(cheatField.getString().toLowerCase().equals("extracan")) {
                app.gameCanvas.lives++;
                app.gameCanvas.state = app.gameCanvas.savedState;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }
            else if(cheatField.getString().toLowerCase().equals("bolbomba")) {
                app.gameCanvas.bombs+=10;
                app.gameCanvas.state = app.gameCanvas.savedState;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }
            else if(cheatField.getString().toLowerCase().equals("bitirelim")) {
                app.gameCanvas.resetLevel();
                app.gameCanvas.frameCount=0;
                app.gameCanvas.level++;
                app.gameCanvas.state = 5;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }

            else if(cheatField.getString().toLowerCase().equals("finished")) {
                // Level is set before resetLevel here, whereas the previous code calls resetLevel
                // first and increments level afterwards.
                app.gameCanvas.level = 15;
                app.gameCanvas.resetLevel();
                app.gameCanvas.frameCount=0;
                app.gameCanvas.state = 5;
                app.gameCanvas.savedState = -1;
                app.gameCanvas.startGame();
            }

            // A separate if outside the chain above, with its own equals check. It shows an info
            // alert over the cheat form for 4000 ms.
            if(cheatField.getString().toLowerCase().equals("yazar")) {
                Alert alert = new Alert("Yazar!", "Bu oyunu Ornek Yazar kodlamistir. " +
                        "Tum vatana selam olsun. 2004 Ornek Yazar", null, AlertType.INFO);
                alert.setTimeout(4000);
                app.display.setCurrent(alert);
        }
        }

        
    }
}
