/*
 * Runs a side-view flying game on a Nokia full-screen canvas. Each paint call both advances the
 * game and draws it, switching on the integer state to show the intro, the level-load screens,
 * play, the crash, level-clear, game-over or final screen. In play, paint calls a fixed sequence
 * of update and draw methods that share one set of fields: the plane's position, parallel enemy
 * arrays, one bomb, two homing missiles, a ground unit with its explosion, a bonus pickup and a
 * sliding message box. keyPressed sets movement and weapon flags during play and moves between the
 * other states, while keyReleased clears the movement flags. Levels are set up through
 * loadResources, resetGame for a new game and resetLevel for each further level, and startGame
 * starts a RepaintLoop on its own thread before showing the canvas.
 */
package pelsatec;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tcellskorsender.LevelRules;

/**
 * All game state lives in plain fields that most methods read and write directly, so the order in
 * which paint calls them decides what each one sees within a frame.
 */
public class BattleScreen extends FullCanvas 
{

    /**
     * Owning midlet, used for its display, its menu and the levelRules and resultScreen
     * references.
     */
    Pelsatec midlet;
    RepaintLoop repaintLoop;
    /**
     * Shared random source, replaced by loadResources on every level load. Values come from
     * nextInt() % n, which can be negative, so callers add an offset or take Math.abs.
     */
    Random r;
    private DirectGraphics directGraphics;
	// 0 = cikis
	// 1 = oyun basladi
	//3=level-yükle
	//4=level-gir
    int savedState=-1;
    /**
     * Screen selector read by paint and keyPressed. Besides the values listed above, 2 is the
     * intro, 5 the next-level load screen, 6 level cleared, 7 game over, 8 the screen after losing
     * a life, 33 a wait for any key before returning to resumeState, and 101 the screen after
     * level 15.
     */
    int state=2;
    int score=0;
    /**
     * Frame counter of the current screen. Most screens reset it to 0 on entry and load their
     * picture when it is 0, and keyPressed ignores keys on a screen until it passes 25. In play it
     * paces every animation through modulo tests.
     */
    int frameCount=0;
    int lives=3;
    int bombs=10;
    int level=1;
    public boolean soundEnabled = true;
    public boolean gameOver = false;
    private int sunBaseX = 10;
    /**
     * Sky choice: 0 and 1 have their own colour and other values share a third one; theme % 3 == 2
     * draws a moon instead of the sun.
     */
    private int theme;
    /**
     * City choice: cityType % 3 picks the ground colours, the tank or ship image and its hit box,
     * and (cityType + 1) % 3 picks the row of the city strip.
     */
    private int cityType;
    private int cloudX1 = -30;
    private int cloudY1 = 10;
    private int cloudY2 = 30;
    private int bankFrame = 0;
    private int bgScroll = 0;
    private int cloudX2 = 100;
    private int planeX = 64;
    private int planeY = 100;
    private int hudX = 100;
    /**
     * Vertical shift of the horizon. Climbing raises it by one every third frame and diving lowers
     * it, so the ground scrolls against the plane.
     */
    private int horizonOffset = -30;
    /**
     * Horizontal offset of the city strip, kept in 0..127 by the modulo in drawPlane.
     */
    private int bgX = 0;
    /**
     * Ground stripe gaps. Slots 13 to 20 hold the fixed spacing from 64 down to 0, and drawGround
     * writes the interpolated gaps into slots 0 to 6.
     */
    private int[] waveHeights;
    private int waveSum = 0;
    /**
     * Parallel arrays of capacity maxEnemies. Slots 0 to enemyCount - 1 hold live enemies, and
     * removeEnemies keeps them packed.
     */
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyAge;
    private int[] enemyType;
    /**
     * Extra hits an enemy takes before it dies. It starts equal to the enemy's kind: 0, 1 or 2.
     */
    private int[] enemyHitsLeft;
    private int enemyCount = 0;
    private int[] enemyKind;
    private int maxEnemies = 10;
    /**
     * Countdown to the next spawn. After the last spawn it is set to 450 and then also drives the
     * arrival message and the start of the landing.
     */
    private int spawnTimer = 0;
    /**
     * Enemies still to be spawned this level, not the ones on screen.
     */
    private int enemiesLeft = 20;
    private int enemyStep = 0;
    private int flashTimer = 0;
    private int explosionX = 0;
    private int explosionY = 0;
    private int explosionFrame = 0;
    private int kills = 0;
    /**
     * Cannon energy from 0 to 100: firing drains it and idle frames refill it.
     */
    private int energy = 100;
    /**
     * Hit points shown by the HUD bar. Each missile hit takes one, and reaching 0 starts the
     * crash.
     */
    private int health = 3;
    private int groundUnitX = 0;
    private int groundUnitDepth = 0;
    /**
     * Age of the ground unit in frames. It sets the unit's speed, sprite row and hit box, launches
     * its missile at 100, and doubles as the explosion frame.
     */
    private int groundUnitTimer = 0;
    private int groundY = 0;
    private int shotX;
    private int shotY;
    private int shotTimer = 0;
    private int parachuteFrame = 0;
    private int fuzeStartX;
    private int fuzeStartY;
    /**
     * Frames since the landing sequence began. The runway, the red target and the landing test are
     * all functions of it.
     */
    private int landingTimer = 0;
    private int fuzeOriginX;
    private int fuzeOriginY;
    private int fuzeTimer;
    private int fuzeX;
    private int fuzeY;
    private int sparkStartX;
    private int sparkStartY;
    private int barY = 1;
    private int bonusX;
    private int bonusY;
    private int bonusTimer = 0;
    private int bonusType;
    private int sparkOriginX;
    private int sparkOriginY;
    private int sparkTimer;
    private int sparkX;
    private int sparkY;
    private int hitFrame = 0;
    private int hitX;
    private int hitY;
    private int parachuteX;
    private int parachuteY;
    private int parachuteTimer = 0;
    private int unusedCounter = 20;
    private int warmupTimer;
    /**
     * Frames the ground stripes take for one step. After landing it grows until the stripes stop
     * at 100.
     */
    private int waveSpeed = 20;
    /**
     * Landing fuel: drained by one per landing frame and drawn as a gauge of timeLeft / 20 pixels.
     * Below 0 it ends in a crash.
     */
    private int timeLeft = 1000;
    /**
     * Which timed message paint shows this frame: 1 early in a level, 2 while spawnTimer runs from
     * 300 down to 199, otherwise 0.
     */
    private int messageId = 0;
    private int waveTimer = 0;
    private int sunX;
    private int sunY;
    /**
     * State that any key press returns to from state 33.
     */
    private int resumeState = 0;
    private Image planeExplosionImage;
    private Image enemyImage;
    private Image tankImage;
    private Image explosionImage;
    private Image planeImage;
    private Image backgroundImage;
    private Image heartImage;
    private Image parachuteImage;
    private Image bonusImage;
    private Image fuzeImage;
    private Image cloudImage;
    private boolean moveRight = false;
    private boolean landingGear = false;
    private boolean moveLeft = false;
    private boolean climbing = false;
    private boolean diving = false;
    private boolean reservedFlag = false;
    private boolean bonusActive = false;
    private boolean enemyExplosionActive = false;
    private boolean cannonArmed = false;
    private boolean firing = false;
    private boolean hudVisible = true;
    private boolean groundUnitActive = false;
    private boolean explosionActive = false;
    private boolean shotActive = false;
    private boolean shotDescending = true;
    private boolean fuzeActive = false;
    private boolean sparkActive = false;
    private boolean planeHitActive = false;
    private boolean parachuteActive = false;
    private boolean landed = false;
    private boolean landingActive = false;
    private boolean bonusBombGained = false;
    private boolean extraLifeGained = false;
    private boolean fullLives = false;
    private Sound music;
    /**
     * Phase of the message box: 0 slide up, 1 hold, 2 slide down, 3 clean up.
     */
    private int messageState = 0;
    /**
     * drawMessage steps this by 2 and stops only at exactly 100 and 136, so every start value set
     * here (128 and 208) is even.
     */
    private int messageY = 128;
    private int messageTimer = 0;
    /**
     * Message box image, drawn once with its text and reused each frame until drawMessage clears
     * it at the end of a cycle.
     */
    private Image messageImage = null;
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Image hudImage = null;
    /**
     * Values last drawn into hudImage; buildHud redraws only when one of them differs.
     */
    private int cachedLives = 0;
    private int cachedBombs = 0;
    private int cachedScore = 0;

     /**
      * The midlet is stored before loadResources runs, because that method writes to it.
      */
     public BattleScreen(Pelsatec midlet)
      {
          this.midlet=midlet;
          loadResources();
      }

/**
 * Allocates the enemy arrays and a new Random, then loads each image only while its field is null,
 * so images loaded earlier survive a re-run. The fresh arrays hold zeros, so enemyCount has to be
 * reset afterwards. drawLevelLoad does this through keyPressed, which calls resetLevel or
 * resetGame.
 */
private final void loadResources()
  {

      // 21 slots: 0 to 7 for the drawn gaps and 13 to 20 for the fixed spacing.
      waveHeights = new int[21];
      enemyX = new int[maxEnemies];
      enemyY = new int[maxEnemies];
      enemyAge = new int[maxEnemies];
      enemyType = new int[maxEnemies];
      enemyKind = new int[maxEnemies];
      enemyHitsLeft = new int[maxEnemies];
      r=new Random();
      midlet.levelRules=null;midlet.resultScreen=null;
    

      if(enemyImage==null) enemyImage=loadImage("/Image/Dusman.png");   //üç dusman     
      if(explosionImage==null) explosionImage=loadImage("/Image/Patlama.png");
      if(planeImage==null) planeImage=loadImage("/Image/tekucak.png");
      if(backgroundImage==null) backgroundImage=loadImage("/Image/Sehir.png");
      if(heartImage==null) heartImage=loadImage("/Image/Kalp.png");
      if(parachuteImage==null) parachuteImage=loadImage("/Image/Parasut.png");
      if(bonusImage==null) bonusImage=loadImage("/Image/Bonus.png");
      if(fuzeImage==null) fuzeImage=loadImage("/Image/fuze.png");
      if(cloudImage==null) cloudImage=loadImage("/Image/Bulutlar.png");
      if(planeExplosionImage==null) planeExplosionImage=loadImage("/Image/ucakpatlama.png");
      // The music is built only once. A failed build leaves it null, and the play calls check for
      // that.
      if(music==null)
      music = createSound("024A3A61B5B4D19D89A5B9D00400A32A6D0A2C828849B428B20A2126D0A2C828824822549B4288A092126D0A2C828849B428B20A2126D0A2C82882C82C52482882C849B428B20A2126D0A2C828849B428B20A2092089526D0A22824849B428B20A2126D0A2C828849B428B20A20B20B04000");
      System.gc();
      // Seeds the stripe spacing, doubling from 1 up to 64; drawGround blends each gap toward the
      // next larger one.
      waveHeights[20] = 0;
      waveHeights[19] = 1;
      waveHeights[18] = 2;
      waveHeights[17] = 4;
      waveHeights[16] = 8;
      waveHeights[15] = 16;
      waveHeights[14] = 32;
      waveHeights[13] = 64;


  }

    /**
     * Game logic advances inside paint, once per call. In case 1 the call order is the frame
     * order: the state is updated first, then the layers are drawn back to front, so later calls
     * draw over earlier ones.
     */
    protected void paint(Graphics g)
    {
        switch (state)
        {
            // State 0 is set by the soft key during play and by a key on the intro; reaching it
            // leaves for the main menu.
            case 0: exitGame();
                     break;
            // updateScene runs before spawnEnemies, so the level-end test sees spawnTimer before
            // this frame's decrement.
            case 1: updateScene();
                    drawSky(g);
                    spawnEnemies();
                    updateEnemies();
                    removeEnemies();
                    drawEnemies(g);
                    drawGround(g);
                    updateGroundUnit();
                    drawGroundUnit(g);
                    drawSpark(g);
                    drawFuze(g);
                    drawExplosion(g);
                    drawGroundUnitExplosion(g);
                    drawLanding(g);
                    drawShot(g);
                    drawAim(g);
                    drawBonus(g);
                    drawPlane(g);
                    // Most draw calls leave a small clip behind. Widening it again lets the
                    // messages and the HUD draw.
                    g.setClip(0, 0, 176, 208);

                    // Example: frames 25 to 126 of a level show the first message. After the last
                    // spawn, spawnTimer from 300 down to 199 shows the second.
                    if (frameCount >= 25 && frameCount < 127) {
                        messageId = 1;
                    } else if (spawnTimer <= 300 && spawnTimer > 198) {
                        messageId = 2;
                    } else {
                        messageId = 0;
                    }

                    if (messageId == 1) {
                        drawMessage(g, "Her yerdeler!", 50);
                    }

                    if (messageId == 2) {
                        drawMessage(g, "Vardik. 3'e bas!", 50);
                    }

                    // The pickup messages wait while a timed message is up. drawMessage clears
                    // their flags only once the box has slid away, so each one stays for a whole
                    // cycle.
                    if (extraLifeGained == true && messageId == 0) {
                        drawMessage(g, "Ekstra hak!", 50);
                    } else if (fullLives == true && messageId == 0) {
                        drawMessage(g, "Haklar dolu!", 50);
                    } else if (bonusBombGained == true && messageId == 0) {
                        drawMessage(g, "Yeni bomba!", 50);
                    }

                    // Drawn after the plane so that the hit flash and the crash sit on top of it.
                    drawPlaneHit(g);
                    drawCrash(g);
                    if (hudVisible == true) {
                        drawHud(g);
                    }
                    break;
            case 2: drawIntro(g);
                    break;
            case 3: drawLevelLoad(g);
                    break;
            // State 4 is passed through within one paint: it reloads the city strip, resets the
            // game and switches to play.
            case 4: enterLevel(g);
                    break;
            case 5: drawLevelLoad(g);
                    break;
            case 6: drawLevelClear(g);
                    break;
            case 7: drawGameOver(g);
                    break;
            case 8: drawExplosionEnd(g);
                    break;
            // The final screen loads its picture on its first frame only, then redraws it until a
            // key press after frame 25.
            case 101: g.setClip(0, 0, 128, 128);
                      if (frameCount == 0) {
                          backgroundImage=null;
                          backgroundImage = loadImage("/Image/oyunbitti_bravo.png");
                      }
                         g.drawImage(backgroundImage, 0, 0, 0);
                         g.setColor(0xffffff);
                         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                         g.drawString("Mukemmel!", 64,8, Graphics.BASELINE | Graphics.HCENTER);
                         g.drawString("Bir tusa basiniz", 64,122, Graphics.BASELINE | Graphics.HCENTER);
                      frameCount++;
                      break;
            default:
                      break;
        }
    }

    /**
     * With sound on, the music is started whenever it is found stopped, so it restarts each time
     * it ends. The intro picture is loaded on frame 0.
     */
    private final void drawIntro(Graphics g)
    {
        if (soundEnabled == true) {
            if (music!=null) {
                if (music.getState() == Sound.SOUND_STOPPED) {
                    music.play(1);
                }
            }
        }
        if (frameCount == 0) {
            messageState = 0;
            messageY = 128;
            messageTimer = 0;
            backgroundImage = loadImage("/Image/Gir.png");
        }
        g.drawImage(backgroundImage, 0, 0, 0);
        frameCount++;
    }

    private final void drawLevelLoad(Graphics g)
    {

        // A level load re-runs loadResources. That reallocates the enemy arrays and a new Random,
        // and clears the midlet's levelRules and resultScreen.
        if(frameCount==0){loadResources();messageState = 0;
                             messageY = 128;
                             messageImage = null;
                             messageTimer = 0;
                            if(planeImage==null) planeImage=loadImage("/Image/tekucak.png");
                           if(backgroundImage!=null) backgroundImage=null;
                           backgroundImage=loadImage("/Image/Gir2.png");

                                // With sound on, the music is rebuilt from the same tone data and
                                // started.
                                if(soundEnabled==true){music=null;
                                music = createSound("024A3A61B5B4D19D89A5B9D00400A32A6D0A2C828849B428B20A2126D0A2C828824822549B4288A092126D0A2C828849B428B20A2126D0A2C82882C82C52482882C849B428B20A2126D0A2C828849B428B20A2092089526D0A22824849B428B20A2126D0A2C828849B428B20A20B20B04000");
                                if(music.getState()==Sound.SOUND_STOPPED){music.play(1);}}
                              
        }

        g.setClip(0, 0, 176, 208);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.setColor(0xffffff);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // Shows the number of the level about to be played; the key press on this screen then
        // resets the level for it.
        g.drawString(level + ".LEVEL YUKLENIYOR!", 64,8, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("Bir tusa basiniz", 64,122, Graphics.BASELINE | Graphics.HCENTER);
        frameCount++;
    }

    private final void enterLevel(Graphics g)
    {backgroundImage=null;
       backgroundImage=loadImage("/Image/Sehir.png");
       resetGame();
       state=1;
    }

    /**
     * Uses extraLifeGained as a message-running flag: state 6 is entered with it set, and
     * drawMessage clears it once the "Bolum bitti!" box has slid away. Then resetLevel runs while
     * level still holds the cleared level, and level is raised. After level 15, state 101 follows;
     * otherwise state 5 shows the load screen, whose key press runs resetLevel again with the new
     * level.
     */
    private final void drawLevelClear(Graphics g)
    {
        drawSky(g);
        drawGround(g);
        g.setClip(0, 0, 176, 208);
        if(extraLifeGained)drawMessage(g, "Bolum bitti!", 50);
        if(extraLifeGained==false){resetLevel();level++;state=level>15?101:5;}
    }

    /**
     * Loads the game-over picture on frame 0 and keeps counting frames, so keyPressed can react
     * after frame 25.
     */
    private final void drawGameOver(Graphics g)
    {
        if (frameCount == 0) {
            backgroundImage=null;
            backgroundImage = loadImage("/Image/oyunbitti_patladik.png");
        }
        frameCount++;
        g.setClip(0, 0, 176, 208);
        g.drawImage(backgroundImage, 0, 0, 0);
    }

    /**
     * Shows "Patladik!" until drawMessage clears extraLifeGained. It then resets the message
     * fields and waits in state 33 for a key, which returns to play through resumeState.
     * frameCount is pinned at 51 while the box runs, so a key pressed meanwhile passes
     * keyPressed's frame test for state 8 and resumes play at once.
     */
    private final void drawExplosionEnd(Graphics g)
    {
        drawSky(g);
        drawGround(g);
        g.setClip(0, 0, 176, 208);
        drawMessage(g, "Patladik!", 50);
        frameCount=51;
        if(extraLifeGained==false){frameCount = 0;messageState=0;messageY = 128;messageTimer = 0;resumeState=1;state=33;}
    }

    // Builds a tone from hex-encoded bytes; returns null when it cannot be created
    public final Sound createSound(String s) {
  Sound sound = null;
  try {
   // Each pair of hex characters becomes one byte; s.length() / 2 drops a trailing odd character.
   byte thebytes[] = new byte[s.length()/2];
   for (int i=0;i<thebytes.length;i++) {
    thebytes[i] = (byte)Integer.parseInt(s.substring(2*i,2*i+2),16);
   }
   sound = new Sound(thebytes,Sound.FORMAT_TONE);
   thebytes = null;
   return sound;
  } catch(Exception e) {
  }
  return sound;
 }

    // Slides a message box up, holds it for the given number of frames, then slides it down
    private void drawMessage(Graphics g, String mesaj, int timer)
    {
        // The text is drawn into the image only when the image is built, so a call with a
        // different mesaj shows the old text until the cycle ends.
        if (messageImage == null) {
            messageImage = DirectUtils.createImage(107, 39, 0x66002200);
            Graphics mg = messageImage.getGraphics();
            mg.setColor(0x00ff00);

            mg.setFont(font);

            mg.drawString(mesaj, 53, 7, Graphics.TOP | Graphics.HCENTER);
            mg.setColor(0x00ff00);
            mg.drawRect(0, 0, 107, 39);
        }

        if (messageState == 0) {
            // Starting from 128 this takes 14 frames; from resetLevel's 208 it takes 54.
            if(messageY != 100){messageY -=2;}else messageState = 1;
        } else
        if (messageState == 1) {
            // The check runs before the increment, so with timer 50 the box holds for 52 frames.
            if (messageTimer > timer) {
                messageState = 2;
            }
            messageTimer++;
        } else
        if (messageState == 2) {
            // Going from 100 to 136 takes 18 frames.
            if (messageY != 136) {messageY +=2;} else messageState = 3;
        } else
        if (messageState == 3) {
            // Clearing the three pickup flags here ends their messages and lets drawLevelClear and
            // drawExplosionEnd move on.
            messageState = 0;
            messageTimer = 0;
            bonusBombGained = false;
            extraLifeGained = false;
            fullLives = false;
            messageImage = null;
            System.gc();
        }
        if (messageImage != null) {g.drawImage(messageImage, 12, messageY, Graphics.TOP | Graphics.LEFT);}

    }

    // Redraws the status bar image only when lives, bombs or score changed
    private final void buildHud(Graphics g)
    {
        // The cache starts at zeros, so the first call builds the image as long as any value is
        // non-zero; drawHud draws nothing until then.
        if (cachedLives == lives && cachedBombs == bombs && cachedScore == score) {
            return;
        }
        cachedLives = lives;
        cachedBombs = bombs;
        cachedScore = score;


       // Transparent 128 by 12 strip: the heart and lives at the left, bombs at x 41 and the score
       // right-aligned at x 126.
       hudImage = DirectUtils.createImage(128, 12, 0);
        Graphics hudG = hudImage.getGraphics();
        hudG.setColor(0xffffff);
        hudG.setFont(font);
        hudG.drawImage(heartImage, 2, 0, Graphics.TOP | Graphics.LEFT);
        hudG.drawString(String.valueOf(lives), 15, 0, Graphics.TOP | Graphics.LEFT);
        hudG.drawString(String.valueOf(bombs), 41, 0, Graphics.TOP | Graphics.LEFT);
        hudG.drawString(String.valueOf(score), 126, 0, Graphics.TOP | Graphics.RIGHT);
        hudG=null;
    }

    /**
     * Six bars at hudX 100 plus 0 to 20 show health. Health 0 draws all six as outlines, 1 fills
     * two, 2 fills four, and any other value fills all six.
     */
    private final void drawHud(Graphics g)
    {

        g.setClip(0, 0, 128, 128);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0xffffff);
                buildHud(g);
                // Anchored by its bottom edge at y 127, so the strip sits on the bottom rows of
                // the 128-pixel play area.
                if(hudImage!=null)g.drawImage(hudImage,0,127,Graphics.BOTTOM|Graphics.LEFT);
             if(health==0){ g.setColor(0xff00ff);
             g.drawRect(hudX, barY + 5, 2, 4);
             g.drawRect(hudX+4, barY + 4, 2, 5);
             g.drawRect(hudX+8, barY + 3, 2, 6);
             g.drawRect(hudX+12, barY + 2, 2, 7);
             g.drawRect(hudX+16, barY + 1, 2, 8);
             g.drawRect(hudX+20, barY + 0, 2, 9);
                 }else if(health==1){ g.setColor(0xff0000);
             g.fillRect(hudX, barY + 5, 3, 5);
             g.fillRect(hudX+4, barY + 4, 3, 6);
             g.drawRect(hudX+8, barY + 3, 2, 6);
             g.drawRect(hudX+12, barY + 2, 2, 7);
             g.drawRect(hudX+16, barY + 1, 2, 8);
             g.drawRect(hudX+20, barY + 0, 2, 9);
                 
             }else if(health==2){ g.setColor(0x888800);
             g.fillRect(hudX, barY + 5, 3, 5);
             g.fillRect(hudX+4, barY + 4, 3, 6);
             g.fillRect(hudX+8, barY + 3, 3, 7);
             g.fillRect(hudX+12, barY + 2, 3, 8);
             g.drawRect(hudX+16, barY + 1, 2, 8);
             g.drawRect(hudX+20, barY + 0, 2, 9);}
             else{g.setColor(0xff00);
             g.fillRect(hudX, barY + 5, 3, 5);
             g.fillRect(hudX+4, barY + 4, 3, 6);
             g.fillRect(hudX+8, barY + 3, 3, 7);
             g.fillRect(hudX+12, barY + 2, 3, 8);
             g.fillRect(hudX+16, barY + 1, 3, 9);
             g.fillRect(hudX+20, barY + 0, 3, 10);}

    }

    private void drawSky(Graphics g)
    {
        g.setClip(0, 0, 128, 128);
        if (theme == 0) {
            g.setColor(0x336699);
            g.fillRect(0, 0, 128, 120);
        } else if (theme == 1) {
                g.setColor(0x94BEE6);
                g.fillRect(0, 0, 128, 120);
            }  else {
                g.setColor(0x5588AA);
                g.fillRect(0, 0, 128, 120);
            }

        // Example: at the start horizonOffset is -30 and planeY is 100, giving groundY 80.
        // Climbing to planeY 50 makes it 90, so the ground moves down as the plane goes up.
        groundY = horizonOffset+130 - planeY / 5;

        if ((theme % 3) == 2) {
            // moon
            g.setColor(0x888888);
               // The moon and sun shift against planeX / 6 and planeY / 6 for parallax, and the
               // sun also sinks one pixel every 50 frames.
               sunX = (sunBaseX - (planeX/6) + 10);
               sunY = (14 - (planeY/6) + 10);
            g.fillArc(sunX, sunY, 20, 20, 0, 360);
            g.setColor(0xffffff);
            g.fillArc(sunX + 4,sunY + 4, 12, 12, 0, 360);
        } else {
            g.setColor(0xffff88);
            g.fillArc(sunBaseX - (planeX/6) + 10, 10- (planeY/6) + 16 +frameCount/50, 20, 20, 0, 360);
            g.setColor(0xffdd00);
            g.fillArc(sunBaseX - (planeX/6) + 14,14-(planeY/6)+ 16 +frameCount/50, 12, 12, 0, 360);
        }

        // Both clouds come from one image. The first shows its top 21 rows; the second is drawn 21
        // rows higher under a 14-row clip, so it shows the rows below.
        g.setClip(cloudX1, (cloudY1+25-planeY/4), 90, 21);
        g.drawImage(cloudImage, cloudX1, (cloudY1+25-planeY/4), 0);
        g.setClip(cloudX2, (cloudY2+0+25-planeY/4), 90, 14);
        g.drawImage(cloudImage, cloudX2, (cloudY2 - 21+25-planeY/4), 0);
    }

    private final void drawGround(Graphics g)
    {
         g.setClip(0, 103+horizonOffset-planeY/6, 128, 33);
         // Three copies 128 pixels apart cover the screen for any bgX in 0..127. The vertical
         // shift picks a 31-pixel row of the strip: cityType 2 gives (2 + 1) % 3 = 0, so no shift,
         // while cityType 0 gives 1, a 31-pixel shift.
         g.drawImage(backgroundImage, bgX-128, 98+horizonOffset-planeY/6-31*((cityType+1)%3), 0);
         g.drawImage(backgroundImage, bgX, 98+horizonOffset-planeY/6-31*((cityType+1)%3), 0);
            g.drawImage(backgroundImage, bgX+128, 98+horizonOffset-planeY/6-31*((cityType+1)%3), 0);
            g.setClip(0, 0, 128, 128);
        if ((cityType % 3)==0) g.setColor(0xe9d663);
            else if ((cityType % 3) == 1) g.setColor(0x82ae3c);
                else g.setColor(0x2b5670);
        g.fillRect(0, groundY, 128, 120);
        if ((cityType % 3)==0) g.setColor(0xe1ba45);
            else if ((cityType % 3)==1) g.setColor(0x7ba341);
                else g.setColor(0x597d92);

        // interpolates the ground stripes between their start and end spacing
        if(waveSpeed < 100){waveTimer++;
             for (int i = 0; i < (8 - 1); i++) {
                 // Example with waveSpeed 20 and waveTimer 10: slot 6 moves from waveHeights[14] =
                 // 32 toward waveHeights[13] = 64 and gets 32 + 32 * 10 / 20 = 48.
                 waveHeights[i] = waveHeights[20 - i] + ((waveHeights[19 - i] - waveHeights[20 - i]) * waveTimer / waveSpeed);
             }}
        // After waveSpeed + 1 steps the gaps snap back to their start values, so the stripes
        // cycle. Once waveSpeed reaches 100 the timer stops, and so does this reset.
        if (waveTimer == (waveSpeed + 1)) {
            waveTimer = 0;
             for (int i = 0; i < (8 - 1); i++) {
                 waveHeights[i] = waveHeights[20 - i];
             }

        }

             // Stripes sit at running sums of the gaps below groundY. The first three are 1 pixel
             // high, and after that stripe i is i - 1 pixels high. waveSum is cleared afterwards
             // because it is a field.
             for (int i = 0; i < 8; i++) {
                 waveSum = waveSum + waveHeights[i];
           if(i<3)  g.fillRect(0, (groundY + waveSum), 128, 1);
           else     g.fillRect(0, (groundY + waveSum), 128, (i-1));
                }
        waveSum = 0;
    }

    private void drawBonus(Graphics g)
    {
        // A pickup appears once every 1200 frames and restarts the message fields, so its message
        // begins a fresh cycle.
        if (frameCount % 1200 == 1199) {
            messageImage = null;
            bonusActive = true;
            // nextInt() % 48 lies in -47..47, so bonusX is 8..102, and bonusY is likewise 16..94.
            // nextInt() % 2 is -1, 0 or 1, so bonusType is 0, 1 or 2.
            bonusX = ((r.nextInt()) % 48) + 55;
            bonusY = ((r.nextInt()) % 40) + 55;
           bonusType =  ((r.nextInt()) % 2) + 1;
            bonusTimer = 0;
            messageState = 0;
            messageY = 128;
            messageTimer = 0;

        }
        if (bonusActive == false) {
            return;
        }

        // Pickup box: within 30 pixels left or right of the plane, and from 5 above to 10 below
        // its y. Type 0 adds five bombs, 1 adds one life and 2 restores health to 3; each sets the
        // flag for its own message.
        if (bonusX < (planeX + 30) && bonusY < (planeY + 10) && bonusX > (planeX - 30) && bonusY > (planeY - 5)) {
            if (bonusType == 0) {
                if (health <= 3) {
                    bombs += 5;
                }
                bonusBombGained = true;
                bonusActive = false;
            } else if (bonusType == 1) {
                if (health <= 3) {
                    lives++;
                }
                extraLifeGained = true;
                bonusActive = false;
            } else if (bonusType == 2) {
                if (health <= 3) {
                    health = 3;
                }
                fullLives = true;
                bonusActive = false;
            }
        }
        // bonusTimer rises every 30 frames and the pickup goes at 5, so it stays for about 121 to
        // 150 frames.
        if ((frameCount % 30) == 0) {
            bonusTimer++;
        }

        g.setClip(bonusX - 3, bonusY - 3, 7, 7);
        // (frameCount % 8) / 2 steps through four 7-pixel columns, changing every 2 frames, and
        // bonusType picks the 7-pixel row.
        g.drawImage(bonusImage, bonusX - (7 * (((frameCount % 8) / 2))) - 3, bonusY - (7 * (bonusType)) - 3, 0);
        if (bonusTimer >= 5) {
            bonusActive = false;
        }
        if (gameOver) {
            bonusActive = false;
        }
    }

    private void drawLanding(Graphics g)
    {
        if (landingActive == false) {
            return;
        }

        // Runs every play frame from spawnTimer 211 on. Starting from 1000, timeLeft lasts about
        // 1000 landing frames before the crash.
        landingTimer++;
        timeLeft--;
        if (timeLeft < 0) {
            gameOver = true;
        }

        g.setClip(0, 0, 128, 128);
        g.setColor(0xffffff);
        g.fillRect(125, 50, 2, 50);
        g.setColor(0xff0000);

        // Gauge of timeLeft / 20 pixels, 50 when full, rising from y 100.
        g.fillRect(125, 100 - timeLeft/20, 2, timeLeft/20);

        // If the player has not landed on the target by landingTimer 300, the sequence loops:
        // spawnTimer 300 brings back the "3" prompt, and landingTimer jumps back to 190.
        if (landingTimer > 300 && landed == false) {
            spawnTimer = 300;
            landingTimer = 190;
        }

        g.setColor(0x888888);
        g.setClip(0, groundY, 128, 80);
        // For the first 64 frames the runway grows down from groundY by 2 pixels a frame. After
        // that its top slides down 2.5 pixels a frame, starting from groundY - 5 at frame 65 (5 *
        // 65 / 2 - 167 = -5), with the red target below it.
        if (landingTimer < 65) {
            g.fillRect(30, (groundY ), 68, (2 * (landingTimer)));

        } else {
            g.fillRect(30, (groundY + (((5 * landingTimer) / 2) - 167)), 68, 200);
            g.setColor(0xff0000);
            // The target's top is 2 * landingTimer - 40: 90 at frame 65 and 110 at frame 75, when
            // the landing test runs.
            g.fillRect(40, (90 + (((2 * (landingTimer)) - 130))), 48, 20);

}
        // Landing is judged on the single frame counter == 75. The plane must be inside the box
        // then, and landingGear (key 3) must be on, or the plane crashes.
        if ((planeX < 74) && (planeX > 54) && (planeY < 105) && (planeY > 90) && (landingTimer == 75)) {

            if (landingGear == true) {
                landed = true;
            } else {
                 gameOver = true;
            }
        }

        // Every third frame after landing slows the ground stripes, until waveSpeed reaches 100
        // and they stop.
        if (landed == true && (frameCount % 3) == 0) {
            waveSpeed++;
        }
        // Once landed, the plane is pinned to the red block. Both follow 90 + 2 * landingTimer - 130,
        // so they rise and sink together.
        if (landed == true) {
            planeX = 64;
            planeY = 90 + (((2 * landingTimer) - 130));
        }
    }

    /**
     * Restores per-level state while keeping score, lives, health and level. The values that count
     * come from the call made with the level about to be played. enemiesLeft is 20 + level, so
     * level 3 spawns 23 enemies.
     */
    public void resetLevel()
    {
        landingGear = false;
        messageState = 0;
        // 208 makes the first message slide in from further below than the 128 used elsewhere.
        messageY = 208;
        messageImage = null;
        messageTimer = 0;
        warmupTimer = 0;
        bonusBombGained = false;
        extraLifeGained = false;
        fullLives = false;
        waveSpeed = 20;
        waveTimer = 0;
        frameCount = 0;
        bankFrame = 0;
        kills = 0;
        enemyCount = 0;
        shotActive = false;
        bgX = 0;
        bgScroll = 0;
        horizonOffset=-30;
        energy = 90;
        timeLeft = 1000;
        groundUnitActive = false;
        parachuteActive = false;
        parachuteTimer = 0;
        moveRight = false;
        moveLeft = false;
        climbing = false;
        diving = false;
        landingGear = false;
        cannonArmed = false;
        firing = false;
        waveHeights[20] = 0;
        waveHeights[19] = 1;
        waveHeights[18] = 2;
        waveHeights[17] = 4;
        waveHeights[16] = 8;
        waveHeights[15] = 16;
        waveHeights[14] = 32;
        waveHeights[13] = 64;
        planeX = 64;
        planeY = 100;
        spawnTimer = 0;
        enemiesLeft = 20+level;
        explosionFrame = 20;
        groundUnitX = 0;
        groundUnitDepth = 0;
        groundUnitTimer = 0;
        explosionActive = false;
        shotDescending = true;
        parachuteFrame = 0;
        gameOver = false;
        bombs = 10;
        fuzeActive = false;
        sparkActive = false;
        hitFrame = 0;
        planeHitActive = false;
        bonusActive = false;
        bonusTimer = 0;
        savedState = -1;
        // For levels 1 to 3 the scene follows the level: level 1 gives cityType 2 and theme 4, and
        // level 2 gives cityType 3 and theme 5.
        cityType=level+1;
        theme=level+3;
        sunBaseX = 10;
        landed = false;
        landingActive = false;
        // From level 4 on the scene is random. nextInt() % 67 lies in -66..66, so adding 71 gives
        // 5..137, and the final % 3 is never negative.
        if (level > 3) {
            cityType = ((r.nextInt()) % 67 + 71) % 3;
            waveHeights[0] = 0;
            theme = ((r.nextInt()) % 67 + 71) % 3;
        }
        // Both tank cityTypes load the same image; drawGroundUnit picks a different row for each.
        if ((cityType % 3) == 0) {
            tankImage = loadImage("/Image/tanklar.png");
        } else if ((cityType % 3) == 1) {
            tankImage = loadImage("/Image/tanklar.png");
        } else {
            tankImage = loadImage("/Image/tekgemi.png");
        }
    }

    /**
     * Starts a new game at level 1 with score 0, 3 lives, full health, 10 bombs and 20 enemies.
     */
    private void resetGame()
    {
        messageState = 0;
        messageY = 128;
        messageImage = null;
        messageTimer = 0;
        warmupTimer = 0;
        bonusBombGained = false;
        extraLifeGained = false;
        fullLives = false;
        tankImage = null;
        tankImage = loadImage("/Image/tekgemi.png");
        landed = false;
        landingActive = false;
        waveSpeed = 20;
        waveTimer = 0;
        frameCount = 0;
        timeLeft = 1000;
        bankFrame = 0;
        score = 0;
        kills = 0;
        enemyCount = 0;
        parachuteActive = false;
        bgX = 0;
        bgScroll = 0;
        horizonOffset = -30;
        energy = 90;
        health = 3;
        groundUnitActive = false;
        parachuteTimer = 0;
        moveRight = false;
        moveLeft = false;
        climbing = false;
        diving = false;
        cannonArmed = false;
        firing = false;
        waveHeights[20] = 0;
        waveHeights[19] = 1;
        waveHeights[18] = 2;
        waveHeights[17] = 4;
        waveHeights[16] = 8;
        waveHeights[15] = 16;
        waveHeights[14] = 32;
        waveHeights[13] = 64;
        planeX = 64;
        planeY = 100;
        level = 1;
        spawnTimer = 0;
        enemiesLeft = 20;
        explosionFrame = 20;
        groundUnitX = 0;
        groundUnitDepth = 0;
        groundUnitTimer = 0;
        shotActive = false;
        explosionActive = false;
        shotDescending = true;
        parachuteFrame = 0;
        gameOver = false;
        bombs = 10;
        fuzeActive = false;
        sparkActive = false;
        hitFrame = 0;
        planeHitActive = false;
        bonusActive = false;
        bonusTimer = 0;
        lives = 3;
        savedState = -1;
        // cityType 2 and theme 2 give the ship and the moon, matching the ship image loaded above,
        // just as resetLevel loads it for cityType % 3 == 2.
        cityType = level + 1;
        theme = level + 1;
    }

    private void drawPlane(Graphics g)
    {
        directGraphics = DirectUtils.getDirectGraphics(g);
        if (gameOver) {
            return;
        }
        // Left is tested first and returns once banked, so when left is held together with up or
        // down, the vertical key is ignored after the first two frames. Right likewise wins over
        // climbing and diving.
        if (moveLeft) {
            bankFrame++;
            if (frameCount % 2 == 0) {
                bgScroll = (bgScroll + 1) % 128;
            }
            if (frameCount % 5 == 0) {
                bgX = (bgX + 1) % 128;
                sunBaseX++;
            }
            if (planeX > 10) {
                // Speed is 2 + level / 5 pixels a frame: 2 up to level 4, 3 from level 5, and 5 at
                // level 15. planeX stays roughly within 10..118.
                planeX = planeX - 2 - level / 5;
            }
            // bankFrame counts frames with the key held. After 2 frames the half-bank frame shows,
            // after 11 the full bank. keyReleased sets it to -8, which delays banking again.
            if (bankFrame > 10) {
                g.setClip(planeX - 22, planeY - 22, 44, 45);
                // Each pose is a 44-pixel-wide frame of planeImage under a 44 by 45 clip; drawing
                // at planeX - 198 shows image columns 176 to 219. Right turns draw the image
                // mirrored through DirectGraphics, with their own offsets.
                g.drawImage(planeImage, planeX - 198, planeY - 22, 0);
                return;
            }
            if (bankFrame > 1) {
                g.setClip(planeX - 22, planeY - 22, 44, 45);
                g.drawImage(planeImage, planeX - 154, planeY - 22, 0);
                return;
            }
        }
        if (moveRight) {
            bankFrame++;
            if (frameCount % 2 == 0) {
                bgScroll = (bgScroll + 127) % 128;
            }
            if (frameCount % 5 == 0) {
                bgX = (bgX + 127) % 128;
                sunBaseX--;
            }
            if (planeX < 118) {
                planeX = planeX + 2 + level / 5;
            }
            if (bankFrame > 10) {
                g.setClip(planeX - 22, planeY - 22, 44, 45);
                directGraphics.drawImage(planeImage, planeX - 67, planeY - 22, 0, DirectGraphics.FLIP_HORIZONTAL);
                return;
            }
            if (bankFrame > 1) {
                g.setClip(planeX - 22, planeY - 22, 44, 45);
                directGraphics.drawImage(planeImage, planeX - 111, planeY - 22, 0, DirectGraphics.FLIP_HORIZONTAL);
                return;
            }
        }
        if (climbing) {
            // planeY stays roughly within 20..102, and each climbing step also moves the horizon
            // by one pixel every third frame.
            if (planeY > 20) {
                planeY = planeY - 2 - level / 5;
                if (frameCount % 3 == 0) {
                    horizonOffset++;
                }
            }
            bankFrame++;
            g.setClip(planeX - 22, planeY - 22, 44, 45);
            g.drawImage(planeImage, planeX - 22, planeY - 22, 0);
            return;
        }
        if (diving) {
            if (planeY < 102) {
                planeY = planeY + 2 + level / 5;
                if (frameCount % 3 == 0) {
                    horizonOffset--;
                }
            }
            bankFrame++;
            g.setClip(planeX - 22, planeY - 22, 44, 45);
            g.drawImage(planeImage, planeX - 66, planeY - 22, 0);
            return;
        }
        // The gear pose shows only when no movement key is held.
        if (landingGear) {
            g.setClip(planeX - 22, planeY - 22, 44, 45);
            g.drawImage(planeImage, planeX - 243, planeY - 22, 0);
            return;
        }
        // Counts a negative bankFrame back toward 0 while the plane flies level, so the bank delay
        // after a release shrinks over eight level frames.
        if (bankFrame < 0) {
            bankFrame++;
        }
        g.setClip(planeX - 22, planeY - 22, 44, 45);
        g.drawImage(planeImage, planeX - 110, planeY - 22, 0);
    }

    private void updateScene()
    {
        frameCount++;
        // Firing drains one energy every second frame, and idle frames refill one per frame up to
        // 100.
        if (firing && energy >= 1 && frameCount % 2 == 0) {
            energy--;
        }
        if (!firing && energy <= 99) {
            energy++;
        }
        if (energy == 0) {
            firing = false;
        }
        // Clouds drift right on their own and shift against the plane's turns, the first cloud
        // faster. Once past -100 or 178 they wrap to the other side at a new height of 10..19.
        if (frameCount % 4 == 0) {
            cloudX1++;
        }
        if (frameCount % 3 == 0 && moveRight) {
            cloudX1--;
        }
        if (frameCount % 3 == 0 && moveLeft) {
            cloudX1++;
        }
        if (frameCount % 5 == 0) {
            cloudX2++;
        }
        if (frameCount % 4 == 0 && moveRight) {
            cloudX2--;
        }
        if (frameCount % 4 == 0 && moveLeft) {
            cloudX2++;
        }
        if (cloudX1 < -100) {
            cloudX1 = 178;
            cloudY1 = Math.abs(r.nextInt() % 10) + 10;
        }
        if (cloudX1 > 178) {
            cloudX1 = -100;
            cloudY1 = Math.abs(r.nextInt() % 10) + 10;
        }
        if (cloudX2 < -100) {
            cloudX2 = 178;
            cloudY2 = Math.abs(r.nextInt() % 10) + 10;
        }
        if (cloudX2 > 178) {
            cloudX2 = -100;
            cloudY2 = Math.abs(r.nextInt() % 10) + 10;
        }
        // Level end: all enemies spawned, the countdown below 50 and the plane landed. At least
        // level kills are needed, so level 3 asks for three; otherwise the game-over screen
        // follows.
        if (enemiesLeft < 1 && spawnTimer < 50 && landed) {
            if (kills >= level) {
                messageState = 0;
                messageTimer = 0;
                extraLifeGained = true;
                frameCount = 0;
                state = 6;
            } else {
                frameCount = 0;
                state = 7;
            }
        }
        if (health <= 0) {
            gameOver = true;
        }
        // spawnTimer passes 211 once per countdown, so the landing sequence restarts landingTimer at 0
        // each time the countdown goes through it.
        if (spawnTimer == 211) {
            landingTimer = 0;
            landingActive = true;
        }
        // After landing, the pinned plane sinks past y 150. An old ground unit within 28 pixels of
        // it then ends the game in a crash and an explosion.
        if (planeY > 150 && groundUnitTimer > 275 && groundUnitX > planeX - 28 && groundUnitX < planeX + 28) {
            gameOver = true;
            groundUnitTimer = 0;
            explosionActive = true;
        }
    }

    // Crash animation of the plane followed by the falling parachute
    private void drawCrash(Graphics g)
    {
        try {
            if (!gameOver) {
                return;
            }
            // parachuteFrame advances every third frame, and parachuteFrame / 2 moves the
            // explosion image by one 35-pixel row every two of its steps.
            if (frameCount % 3 == 0) {
                parachuteFrame++;
            }
            // Held at 0 throughout the crash, so the HUD bar shows empty.
            health = 0;
            g.setClip(planeX - 38, planeY - 15, 77, 35);
            g.drawImage(planeExplosionImage, planeX - 38, planeY - 120 + 35 * (parachuteFrame / 2), 0);
            // parachuteFrame stays at 3 for three frames, and each of them restarts the parachute
            // at the plane.
            if (parachuteFrame == 3) {
                parachuteX = planeX;
                parachuteY = planeY - 10;
                parachuteTimer = 0;
                parachuteActive = true;
            }
            if (parachuteActive) {
                parachuteTimer++;
                // For its first 14 frames the parachute drifts toward the screen centre at x 64.
                if (parachuteTimer < 15) {
                    if (planeX > 64) {
                        parachuteX--;
                    } else {
                        parachuteX++;
                    }
                }
                // The parachute rises at a slowing rate: every frame for parachuteTimer 0..4, and
                // only every sixth frame by 25..29. It then falls, every fourth frame at first and
                // faster as the timer grows.
                if (parachuteTimer < 30 && frameCount % (parachuteTimer / 5 + 1) == 0) {
                    parachuteY--;
                }
                if (parachuteTimer >= 30 && frameCount % (5 - parachuteTimer / 20) == 0) {
                    parachuteY++;
                }
                g.setClip(parachuteX - 21, parachuteY - 5, 42, 41);
                // The parachute image holds 41-pixel rows. From frame 15 on the rows alternate,
                // one of them mirrored, as a sway.
                if (parachuteFrame < 8) {
                    g.drawImage(parachuteImage, parachuteX - 21, parachuteY - 128, 0);
                } else if (parachuteFrame < 15) {
                    g.drawImage(parachuteImage, parachuteX - 21, parachuteY - 87, 0);
                } else if (parachuteFrame % 4 == 0) {
                    g.drawImage(parachuteImage, parachuteX - 21, parachuteY - 5, 0);
                } else if (parachuteFrame % 4 == 1) {
                    g.drawImage(parachuteImage, parachuteX - 21, parachuteY - 46, 0);
                } else if (parachuteFrame % 4 == 2) {
                    g.drawImage(parachuteImage, parachuteX - 21, parachuteY - 5, 0);
                } else {
                    // Relies on directGraphics having been fetched from this frame's Graphics by
                    // drawPlane. paint calls drawPlane before drawCrash, so that order must
                    // stay.
                    directGraphics.drawImage(parachuteImage, parachuteX - 21, parachuteY - 46, 0, DirectGraphics.FLIP_HORIZONTAL);
                }
            }
            // After 34 parachute frames, about 100 ticks, a life is lost. With none left the
            // game-over screen follows; otherwise state 8 shows its message, with extraLifeGained
            // set as the running flag.
            if (parachuteFrame >= 34) {
                parachuteFrame = 0;
                gameOver = false;
                lives--;
                health = 3;
                planeX = 64;
                firing = false;
                cannonArmed = false;
                frameCount = 0;
                if (lives <= 0) {
                    timeLeft = 1000;
                    state = 7;
                } else {
                    timeLeft = 1000;
                    messageState = 0;
                    messageTimer = 0;
                    extraLifeGained = true;
                    state = 8;
                }
            }
        } catch (ArithmeticException e) {
            // Any arithmetic error during the crash ends it the same way as the lives-left path,
            // but without taking a life.
            state = 8;
            timeLeft = 1000;
            messageState = 0;
            messageTimer = 0;
            extraLifeGained = true;
        }
    }

    private void drawPlaneHit(Graphics g)
    {
        if (!planeHitActive) {
            return;
        }
        // Missile hits start hitFrame at 6. It advances every third frame, so one health point is
        // lost about 15 frames later, when frame 11 is reached.
        if (frameCount % 3 == 0) {
            hitFrame++;
        }
        g.setClip(hitX, hitY, 20, 20);
        // Frames are 20-pixel columns of explosionImage.
        g.drawImage(explosionImage, hitX - 20 * hitFrame, hitY, 0);
        if (hitFrame >= 11) {
            health--;
            planeHitActive = false;
            if (health <= 0) {
                parachuteFrame = 0;
                gameOver = true;
            }
        }
    }

    private void spawnEnemies()
    {
        if (gameOver) {
            return;
        }
        // Counts down to -1, then wraps to 10. After the last spawn this keeps it cycling from 10
        // down to -1, under the 50 that the level-end test looks for.
        if (spawnTimer > -1) {
            spawnTimer--;
        } else {
            spawnTimer = 10;
        }
        // No enemies appear in the first 100 frames. When all slots are full the spawn is skipped,
        // but the timer still reloads and enemiesLeft is kept.
        if (spawnTimer <= 0 && frameCount > 100 && enemiesLeft >= 1) {
            if (enemyCount < maxEnemies) {
                // Start positions are x 15..113 and y 21..79, since nextInt() % n ranges from -(n
                // - 1) to n - 1. enemyType 0..7 sets drift direction and speed; enemyKind 0..2
                // sets the look, the motion table and the extra hits.
                enemyX[enemyCount] = r.nextInt() % 50 + 64;
                enemyY[enemyCount] = r.nextInt() % 30 + 50;
                enemyType[enemyCount] = Math.abs(r.nextInt() % 8);
                enemyKind[enemyCount] = Math.abs(r.nextInt() % 3);
                enemyHitsLeft[enemyCount] = enemyKind[enemyCount];
                enemyAge[enemyCount] = 0;
                enemyCount++;
                enemiesLeft--;
            }
            // The remainder spans -(79 - 3 * level) to 79 - 3 * level, so the delay is 2 to 160 -
            // 6 * level frames: 2..154 at level 1 and 2..70 at level 15.
            spawnTimer = r.nextInt() % (80 - level * 3) + (81 - level * 3);
            // 450 frames after the last spawn, the countdown reaches 300 and then 211, which bring
            // the arrival message and the landing.
            if (enemiesLeft == 0) {
                spawnTimer = 450;
            }
        }
    }

    /**
     * Moves every enemy each frame by a table chosen by level band (1 to 5, 6 to 10, above 10) and
     * by whether enemyKind is 0. enemyType 4..7 drifts right and 0..3 drifts left. A larger type
     * steps less often, because each step waits for enemyAge to be a multiple of a base plus
     * enemyType. Older enemies use smaller bases and so move faster, and every enemy climbs.
     */
    private void updateEnemies()
    {
        for (int i = 0; i < enemyCount; i++) {
            if (level <= 5) {
                if (enemyKind[i] == 0) {
                    enemyAge[i]++;
                    if (enemyType[i] >= 4) {
                        enemyStep = 2;
                    } else {
                        enemyStep = -2;
                    }
                    // Example: a type 5 enemy at age 21 divides by 16 + 5, so it moves 2 pixels
                    // right. Under 180 frames, a type 0 steps every 16 frames and a type 7 every
                    // 23.
                    if (enemyAge[i] < 180 && enemyAge[i] % (16 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % (12 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % (8 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] % (4 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    }
                    if (enemyAge[i] < 200 && enemyAge[i] % 12 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % 9 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % 6 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] % 3 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    }
                } else {
                    enemyAge[i]++;
                    if (enemyType[i] >= 4) {
                        enemyStep = 1;
                    } else {
                        enemyStep = -1;
                    }
                    if (enemyAge[i] < 20 && enemyAge[i] % (8 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % (6 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % (4 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] % (2 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    }
                    if (enemyAge[i] < 200 && enemyAge[i] % 8 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % 6 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % 4 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] % 2 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    }
                }
            } else if (level > 5 && level <= 10) {
                if (enemyKind[i] == 0) {
                    enemyAge[i]++;
                    if (enemyType[i] >= 4) {
                        enemyStep = 1;
                    } else {
                        enemyStep = -1;
                    }
                    if (enemyAge[i] < 180 && enemyAge[i] % (8 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % (6 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % (4 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] % (2 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    }
                    if (enemyAge[i] < 200 && enemyAge[i] % 8 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % 6 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % 4 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] % 2 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    }
                } else {
                    enemyAge[i]++;
                    if (enemyType[i] >= 4) {
                        enemyStep = 1;
                    } else {
                        enemyStep = -1;
                    }
                    if (enemyAge[i] < 20 && enemyAge[i] % (8 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % (6 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % (4 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    } else if (enemyAge[i] % (2 + enemyType[i]) == 0) {
                        enemyX[i] = enemyX[i] + enemyStep;
                    }
                    if (enemyAge[i] < 200 && enemyAge[i] % 4 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % 3 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % 2 == 0) {
                        enemyY[i] = enemyY[i] - 1;
                    } else if (enemyAge[i] % 1 == 0) {
                        // % 1 is always 0, so once past the earlier ranges these enemies climb
                        // every frame.
                        enemyY[i] = enemyY[i] - 1;
                    }
                }
            } else if (enemyKind[i] == 0) {
                enemyAge[i]++;
                if (enemyType[i] >= 4) {
                    enemyStep = 1;
                } else {
                    enemyStep = -1;
                }
                if (enemyAge[i] < 180 && enemyAge[i] % (4 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % (3 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % (2 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] % (1 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                }
                if (enemyAge[i] < 200 && enemyAge[i] % 4 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] > 179 && enemyAge[i] < 360 && enemyAge[i] % 3 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] > 359 && enemyAge[i] < 540 && enemyAge[i] % 2 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] % 1 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                }
            } else {
                enemyAge[i]++;
                if (enemyType[i] >= 4) {
                    enemyStep = 1;
                } else {
                    enemyStep = -1;
                }
                if (enemyAge[i] < 20 && enemyAge[i] % (4 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % (3 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % (2 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                } else if (enemyAge[i] % (1 + enemyType[i]) == 0) {
                    enemyX[i] = enemyX[i] + enemyStep;
                }
                if (enemyAge[i] < 200 && enemyAge[i] % 4 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] > 199 && enemyAge[i] < 400 && enemyAge[i] % 3 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] > 399 && enemyAge[i] < 600 && enemyAge[i] % 2 == 0) {
                    enemyY[i] = enemyY[i] - 1;
                } else if (enemyAge[i] % 1 == 0) {
                    // In its last range this band climbs two pixels a frame.
                    enemyY[i] = enemyY[i] - 2;
                }
            }
        }
    }

    // Drops enemies that left the screen by shifting the rest down
    private void removeEnemies()
    {
        for (int i = 0; i < enemyCount; i++) {
            // The side limits reach past the 128-pixel screen by the 25-pixel sprite width; the y
            // limits are -10 and 120.
            if (enemyX[i] < -25 || enemyX[i] > 153 || enemyY[i] < -10 || enemyY[i] > 120) {
                // Later slots move down by one, which keeps slots 0..enemyCount - 1 packed. The
                // enemy moved into slot i is checked on the next call.
                for (int j = i; j < enemyCount - 1; j++) {
                    enemyY[j] = enemyY[j + 1];
                    enemyX[j] = enemyX[j + 1];
                    enemyAge[j] = enemyAge[j + 1];
                    enemyType[j] = enemyType[j + 1];
                    enemyKind[j] = enemyKind[j + 1];
                    enemyHitsLeft[j] = enemyHitsLeft[j + 1];
                }
                enemyX[enemyCount - 1] = 0;
                enemyY[enemyCount - 1] = 0;
                enemyAge[enemyCount - 1] = 0;
                enemyKind[enemyCount - 1] = 0;
                enemyHitsLeft[enemyCount - 1] = 0;
                enemyCount--;
            }
        }
    }

    private void drawEnemies(Graphics g)
    {
        for (int i = 0; i < enemyCount; i++) {
            g.setClip(enemyX[i], enemyY[i], 25, 10);
            // The image column follows age, one 25-pixel column per 50 frames (offsets 75, 50, 25,
            // then 0). The row follows kind, and kind 0 switches between two rows each frame.
            if (enemyAge[i] < 50) {
                if (enemyKind[i] == 0) {
                    if (frameCount % 2 == 0) {
                        g.drawImage(enemyImage, enemyX[i] - 75, enemyY[i] - 10, 0);
                    } else {
                        g.drawImage(enemyImage, enemyX[i] - 75, enemyY[i], 0);
                    }
                } else if (enemyKind[i] == 1) {
                    g.drawImage(enemyImage, enemyX[i] - 75, enemyY[i] - 20, 0);
                } else {
                    g.drawImage(enemyImage, enemyX[i] - 75, enemyY[i] - 30, 0);
                }
            } else if (enemyAge[i] > 49 && enemyAge[i] < 100) {
                if (enemyKind[i] == 0) {
                    if (frameCount % 2 == 0) {
                        g.drawImage(enemyImage, enemyX[i] - 50, enemyY[i] - 10, 0);
                    } else {
                        g.drawImage(enemyImage, enemyX[i] - 50, enemyY[i], 0);
                    }
                } else if (enemyKind[i] == 1) {
                    g.drawImage(enemyImage, enemyX[i] - 50, enemyY[i] - 20, 0);
                } else {
                    g.drawImage(enemyImage, enemyX[i] - 50, enemyY[i] - 30, 0);
                }
            } else if (enemyAge[i] > 99 && enemyAge[i] < 150) {
                if (enemyKind[i] == 0) {
                    if (frameCount % 2 == 0) {
                        g.drawImage(enemyImage, enemyX[i] - 25, enemyY[i] - 10, 0);
                    } else {
                        g.drawImage(enemyImage, enemyX[i] - 25, enemyY[i], 0);
                    }
                } else if (enemyKind[i] == 1) {
                    g.drawImage(enemyImage, enemyX[i] - 25, enemyY[i] - 20, 0);
                } else {
                    g.drawImage(enemyImage, enemyX[i] - 25, enemyY[i] - 30, 0);
                }
            } else if (enemyKind[i] == 0) {
                if (frameCount % 2 == 0) {
                    g.drawImage(enemyImage, enemyX[i], enemyY[i] - 10, 0);
                } else {
                    g.drawImage(enemyImage, enemyX[i], enemyY[i], 0);
                }
            } else if (enemyKind[i] == 1) {
                g.drawImage(enemyImage, enemyX[i], enemyY[i] - 20, 0);
            } else {
                g.drawImage(enemyImage, enemyX[i], enemyY[i] - 30, 0);
            }
        }
        for (int i = 0; i < enemyCount; i++) {
            // Cannon hit test, run every fourth frame while firing with the cannon armed. The
            // enemy's top must be 24 or 25 pixels above the plane and its x between planeX - 18
            // and planeX - 2, just under the aim box.
            if ((enemyY[i] == planeY - 25 || enemyY[i] == planeY - 24) && frameCount % 4 == 0 && enemyX[i] > planeX - 18 && enemyX[i] < planeX - 2 && firing && cannonArmed) {
                // Each hit scores 3, so a kind 2 enemy yields 9 points over three hits. The
                // explosion's start frame makes a hit show a short burst and a kill the whole one.
                if (enemyHitsLeft[i] == 2) {
                    enemyHitsLeft[i]--;
                    explosionX = enemyX[i] + 3;
                    explosionY = enemyY[i] - 5;
                    enemyExplosionActive = true;
                    explosionFrame = 9;
                    score += 3;
                } else if (enemyHitsLeft[i] == 1) {
                    enemyHitsLeft[i]--;
                    explosionX = enemyX[i] + 3;
                    explosionY = enemyY[i] - 5;
                    enemyExplosionActive = true;
                    explosionFrame = 8;
                    score += 3;
                } else if (enemyHitsLeft[i] == 0) {
                    explosionX = enemyX[i] + 3;
                    explosionY = enemyY[i] - 5;
                    enemyExplosionActive = true;
                    explosionFrame = 0;
                    // The dead enemy is parked at (-8, -8). Its climb carries it above y -10
                    // within a few frames, and removeEnemies drops it then.
                    enemyX[i] = -8;
                    enemyY[i] = -8;
                    score += 3;
                    kills++;
                }
            }
        }
    }

    /**
     * One shared explosion, so a new hit restarts it at the new spot. Frames are 20 pixels wide
     * and advance every third tick until frame 15 has been shown.
     */
    private void drawExplosion(Graphics g)
    {
        if (!enemyExplosionActive) {
            return;
        }
        g.setClip(explosionX, explosionY, 20, 20);
        g.drawImage(explosionImage, explosionX - 20 * explosionFrame, explosionY, 0);
        if (frameCount % 3 == 0) {
            explosionFrame++;
        }
        if (explosionFrame > 15) {
            enemyExplosionActive = false;
        }
    }

    // Missile fired from the ground unit towards the plane
    private void drawSpark(Graphics g)
    {
        if (gameOver) {
            sparkActive = false;
            return;
        }
        // groundUnitTimer reaches 100 about 100 frames after the unit appears, and the plane's
        // position at that moment becomes the aim's origin.
        if (!sparkActive && groundUnitTimer == 100 && groundUnitActive) {
            sparkActive = true;
            sparkStartX = groundUnitX;
            sparkStartY = groundY - 5;
            sparkTimer = 0;
            sparkOriginX = planeX;
            sparkOriginY = planeY;
        }
        if (!sparkActive) {
            return;
        }
        sparkTimer++;
        // Same tracking as the enemy missile, from the ground unit's spot. It launches only on the
        // single frame where groundUnitTimer equals 100.
        sparkX = sparkStartX - (sparkStartX - (sparkOriginX * 7 + planeX * level) / (7 + level)) * sparkTimer / 70 - 3;
        sparkY = sparkStartY - (sparkStartY - (sparkOriginY * 7 + planeY * level) / (7 + level)) * sparkTimer / 70 - 3;
        g.setClip(sparkX, sparkY, 8, 4);
        // The missile image has 4-pixel rows, and the row shown moves down every 13 frames.
        g.drawImage(fuzeImage, sparkX, sparkY - sparkTimer / 13 * 4, 0);
        g.setClip(0, 0, 176, 208);
        // The hit test can pass only at sparkTimer 67 and 68, before the missile is dropped.
        if (sparkTimer >= 67 && sparkX > planeX - 28 && sparkX < planeX + 28 && sparkY > planeY - 10 && sparkY < planeY + 5) {
            planeHitActive = true;
            hitFrame = 6;
            hitX = sparkX - 5;
            hitY = sparkY - 5;
        }
        if (sparkTimer >= 68) {
            sparkActive = false;
        }
    }

    // Missile fired from an enemy towards the plane
    private void drawFuze(Graphics g)
    {
        if (gameOver) {
            fuzeActive = false;
            return;
        }
        // Launches from enemy slot 1 when at least two enemies exist, on frames that are multiples
        // of 30 - level: every 27 frames at level 3.
        if (!fuzeActive && enemyCount >= 2 && frameCount % (30 - level) == 0) {
            fuzeActive = true;
            fuzeStartX = enemyX[1] + 20;
            fuzeStartY = enemyY[1];
            fuzeTimer = 0;
            fuzeOriginX = planeX;
            fuzeOriginY = planeY;
        }
        if (!fuzeActive) {
            return;
        }
        fuzeTimer++;
        // The aim point blends the plane's position at launch (weight 7) with its current one
        // (weight level), so higher levels track better. Example at level 3: launch x 40 and
        // current x 80 give (280 + 240) / 10 = 52. The missile travels in a straight line and ends
        // 3 pixels short of that point at fuzeTimer 70.
        fuzeX = fuzeStartX - (fuzeStartX - (fuzeOriginX * 7 + planeX * level) / (7 + level)) * fuzeTimer / 70 - 3;
        fuzeY = fuzeStartY - (fuzeStartY - (fuzeOriginY * 7 + planeY * level) / (7 + level)) * fuzeTimer / 70 - 3;
        g.setClip(fuzeX, fuzeY, 8, 4);
        if (fuzeTimer < 64) {
            g.drawImage(fuzeImage, fuzeX, fuzeY - fuzeTimer / 13 * 4, 0);
        } else {
            g.drawImage(fuzeImage, fuzeX, fuzeY - 16, 0);
        }
        g.setClip(0, 0, 128, 128);
        // Checked on every frame from 67 to 75, so a plane staying in the box keeps resetting
        // hitFrame to 6 and prolongs the flash.
        if (fuzeTimer >= 67 && fuzeX > planeX - 28 && fuzeX < planeX + 28 && fuzeY > planeY - 10 && fuzeY < planeY + 5) {
            planeHitActive = true;
            hitFrame = 6;
            hitX = fuzeX - 5;
            hitY = fuzeY - 5;
        }
        if (fuzeTimer >= 75) {
            fuzeActive = false;
        }
    }

    // Bomb dropped by the plane; falls to the ground, then checks the ground unit
    private void drawShot(Graphics g)
    {
        if (!shotActive) {
            return;
        }
        g.setClip(0, 0, 128, 128);
        shotTimer++;
        if (shotDescending) {
            g.setColor(0x880000);
            // Since groundY is horizonOffset + 130 - planeY / 5, the floor is groundY + 45. The
            // bomb falls 1 + shotTimer / 5 pixels a frame, speeding up, then climbs back one pixel
            // a frame to groundY + 5.
            if (shotY < horizonOffset + 175 - planeY / 5) {
                shotY = shotY + 1 + shotTimer / 5;
            } else {
                shotDescending = false;
                shotTimer = 0;
            }
        } else {
            if (cityType % 2 == 1) {
                g.setColor(0x888888);
            } else {
                g.setColor(0x660000);
            }
            shotY--;
            if (shotY < horizonOffset + 135 - planeY / 5) {
                shotTimer = 0;
                shotActive = false;
                shotDescending = true;
                shotTimer = 0;
            }
        }
        // A young unit (groundUnitTimer under 100) has a narrower box: 12 pixels wide for tanks
        // and 30 for the ship. Older units get 16 and 40, with the vertical range shifted a few
        // pixels down.
        if (groundUnitTimer < 100) {
            if (cityType % 3 == 0) {
                // Hits count only while the bomb is rising back (!shotDescending). The box sits
                // around the unit's screen position groundUnitDepth + groundY.
                if (shotX < groundUnitX + 6 && shotX > groundUnitX - 6 && shotY < groundUnitDepth + groundY + 6 && shotY > groundUnitDepth + groundY - 15 && !shotDescending && groundUnitActive) {
                    groundUnitTimer = 0;
                    explosionActive = true;
                    shotTimer = 0;
                    shotActive = false;
                    shotDescending = true;
                    shotTimer = 0;
                }
            } else if (cityType % 3 == 1) {
                if (shotX < groundUnitX + 6 && shotX > groundUnitX - 6 && shotY < groundUnitDepth + groundY + 6 && shotY > groundUnitDepth + groundY - 15 && !shotDescending && groundUnitActive) {
                    groundUnitTimer = 0;
                    explosionActive = true;
                    shotTimer = 0;
                    shotActive = false;
                    shotDescending = true;
                    shotTimer = 0;
                }
            } else if (shotX < groundUnitX + 15 && shotX > groundUnitX - 15 && shotY < groundUnitDepth + groundY + 6 && shotY > groundUnitDepth + groundY - 15 && !shotDescending && groundUnitActive) {
                groundUnitTimer = 0;
                explosionActive = true;
                shotTimer = 0;
                shotActive = false;
                shotDescending = true;
                shotTimer = 0;
            }
        } else if (cityType % 3 == 0) {
            if (shotX < groundUnitX + 8 && shotX > groundUnitX - 8 && shotY < groundUnitDepth + groundY + 10 && shotY > groundUnitDepth + groundY - 12 && !shotDescending && groundUnitActive) {
                groundUnitTimer = 0;
                explosionActive = true;
                shotTimer = 0;
                shotActive = false;
                shotDescending = true;
                shotTimer = 0;
            }
        } else if (cityType % 3 == 1) {
            if (shotX < groundUnitX + 8 && shotX > groundUnitX - 8 && shotY < groundUnitDepth + groundY + 10 && shotY > groundUnitDepth + groundY - 12 && !shotDescending && groundUnitActive) {
                groundUnitTimer = 0;
                explosionActive = true;
                shotTimer = 0;
                shotActive = false;
                shotDescending = true;
                shotTimer = 0;
            }
        } else if (shotX < groundUnitX + 20 && shotX > groundUnitX - 20 && shotY < groundUnitDepth + groundY + 10 && shotY > groundUnitDepth + groundY - 12 && !shotDescending && groundUnitActive) {
            groundUnitTimer = 0;
            explosionActive = true;
            shotTimer = 0;
            shotActive = false;
            shotDescending = true;
            shotTimer = 0;
        }
        // After 20 frames of climbing the bomb shrinks to a 2 by 4 dot, and it bursts when it
        // reaches the end line.
        if (shotTimer > 20 && !shotDescending) {
            g.fillRect(shotX - 1, shotY - 1, 2, 4);
            if (shotY <= horizonOffset + 135 - planeY / 5) {
                g.setClip(shotX - 10, shotY - 10, 20, 20);
                g.drawImage(explosionImage, shotX - 10, shotY - 10, 0);
            }
        } else {
            g.fillRoundRect(shotX - 2, shotY - 3, 4, 8, 2, 2);
        }
    }

    private void drawAim(Graphics g)
    {
        if (gameOver) {
            return;
        }
        if (!cannonArmed) {
            return;
        }
        if (theme == 2) {
            g.setColor(0x777777);
        } else {
            g.setColor(0x555555);
        }
        g.setClip(0, 0, 176, 208);
        // The aim box is 6 by 6, centred on planeX, from 23 to 17 pixels above planeY.
        g.drawRect(planeX - 3, planeY - 23, 6, 6);
        if (firing) {
            g.setColor(0xee8800);
            // flashTimer is reset to 0 by key 5 and by any key release, so one burst lasts 21
            // frames unless keys keep resetting it.
            flashTimer++;
            if (flashTimer > 20) {
                firing = false;
            }
            // Tracer lines from the wings to the aim point are drawn every third frame, with the
            // wing positions matching the bank.
            if (frameCount % 3 == 0) {
                if (moveLeft) {
                    if (bankFrame < 10) {
                        g.drawLine(planeX - 18, planeY + 1, planeX, planeY - 20);
                        g.drawLine(planeX + 17, planeY - 5, planeX, planeY - 20);
                    } else {
                        g.drawLine(planeX - 18, planeY + 4, planeX, planeY - 20);
                        g.drawLine(planeX + 18, planeY - 11, planeX, planeY - 20);
                    }
                } else if (moveRight) {
                    if (bankFrame < 10) {
                        g.drawLine(planeX - 18, planeY - 4, planeX, planeY - 20);
                        g.drawLine(planeX + 18, planeY + 1, planeX, planeY - 20);
                    } else {
                        g.drawLine(planeX - 18, planeY - 11, planeX, planeY - 20);
                        g.drawLine(planeX + 18, planeY + 4, planeX, planeY - 20);
                    }
                } else {
                    g.drawLine(planeX - 18, planeY - 2, planeX, planeY - 20);
                    g.drawLine(planeX + 17, planeY - 2, planeX, planeY - 20);
                }
            }
            // Firing also stops while spawnTimer is under 5, that is just before each spawn and
            // throughout the 10 to -1 cycle after the last one.
            if (spawnTimer < 5) {
                firing = false;
            }
        }
    }

    /**
     * A unit appears every 500 frames at x 15..113 and lives for 320 frames unless it is bombed.
     * While it lives, its x and depth move on every frame.
     */
    private void updateGroundUnit()
    {
        if (gameOver) {
            return;
        }
        if (frameCount % 500 == 499) {
            groundUnitActive = true;
            groundUnitX = r.nextInt() % 50 + 64;
            groundUnitDepth = 0;
            groundUnitTimer = 0;
        }
        if (!groundUnitActive) {
            return;
        }
        groundUnitTimer++;
        if (groundUnitTimer > 320) {
            groundUnitActive = false;
            groundUnitTimer = 0;
        }
        moveGroundUnitX();
        moveGroundUnitDepth();
    }

    // Moves the ground unit away from the centre, faster as it gets older
    private void moveGroundUnitX()
    {
        if (explosionActive) {
            return;
        }
        // The unit drifts away from x 64. Its speed goes from 1 pixel per 35 frames up to 2 per
        // frame as groundUnitTimer grows.
        if (groundUnitTimer < 100) {
            if (frameCount % 35 == 0) {
                if (groundUnitX < 64) {
                    groundUnitX--;
                } else {
                    groundUnitX++;
                }
            }
        } else if (groundUnitTimer < 180) {
            if (frameCount % 10 == 0) {
                if (groundUnitX < 64) {
                    groundUnitX--;
                } else {
                    groundUnitX++;
                }
            }
        } else if (groundUnitTimer < 240) {
            if (frameCount % 5 == 0) {
                if (groundUnitX < 64) {
                    groundUnitX--;
                } else {
                    groundUnitX++;
                }
            }
        } else if (groundUnitTimer < 280) {
            if (frameCount % 2 == 0) {
                if (groundUnitX < 64) {
                    groundUnitX--;
                } else {
                    groundUnitX++;
                }
            }
        } else if (groundUnitTimer < 300) {
            if (groundUnitX < 64) {
                groundUnitX--;
            } else {
                groundUnitX++;
            }
        } else {
            if (groundUnitX < 64) {
                groundUnitX -= 2;
            } else {
                groundUnitX += 2;
            }
        }
    }

    // Moves the ground unit towards the viewer, faster as it gets older
    private void moveGroundUnitDepth()
    {
        if (explosionActive) {
            return;
        }
        // Depth is added to groundY to give the unit's screen y, so the unit slides down the
        // ground: one pixel per 40 frames when young, two per frame after 300.
        if (groundUnitTimer < 100) {
            if (frameCount % 40 == 0) {
                groundUnitDepth++;
            }
        } else if (groundUnitTimer < 180) {
            if (frameCount % 12 == 0) {
                groundUnitDepth++;
            }
        } else if (groundUnitTimer < 240) {
            if (frameCount % 4 == 0) {
                groundUnitDepth++;
            }
        } else if (groundUnitTimer < 280) {
            if (frameCount % 2 == 0) {
                groundUnitDepth++;
            }
        } else if (groundUnitTimer < 300) {
            groundUnitDepth++;
        } else {
            groundUnitDepth += 2;
        }
    }

    private void drawGroundUnitExplosion(Graphics g)
    {
        if (!explosionActive) {
            return;
        }
        // A near unit (depth 30 or more) gets four overlapping explosion copies in a 24-pixel clip
        // instead of one.
        if (groundUnitDepth < 30) {
            g.setClip(groundUnitX - 10, groundUnitDepth + groundY - 10, 20, 20);
            g.drawImage(explosionImage, groundUnitX - 20 * groundUnitTimer - 10, groundUnitDepth + groundY - 10, 0);
        } else {
            g.setClip(groundUnitX - 12, groundUnitDepth + groundY - 12, 24, 24);
            g.drawImage(explosionImage, groundUnitX - 20 * groundUnitTimer - 12, groundUnitDepth + groundY - 12, 0);
            g.drawImage(explosionImage, groundUnitX - 20 * groundUnitTimer - 8, groundUnitDepth + groundY - 8, 0);
            g.drawImage(explosionImage, groundUnitX - 20 * groundUnitTimer - 12, groundUnitDepth + groundY - 8, 0);
            g.drawImage(explosionImage, groundUnitX - 20 * groundUnitTimer - 8, groundUnitDepth + groundY - 12, 0);
        }
        if (frameCount % 3 == 0) {
            // groundUnitTimer is reused as the explosion frame counter: a bomb hit sets it to 0.
            // updateGroundUnit also advances it every frame, so the animation runs faster than one
            // frame per three ticks.
            groundUnitTimer++;
        }
        // The explosion ends after frame 10, removes the unit and scores 4.
        if (groundUnitTimer >= 11) {
            explosionActive = false;
            groundUnitActive = false;
            score += 4;
        }
    }

    private void drawGroundUnit(Graphics g)
    {
        if (!groundUnitActive) {
            return;
        }
        // cityType % 3 == 2 is the ship, with a 46 by 19 frame; the other two use 27 by 11 tank
        // frames.
        if (cityType % 3 == 2) {
            g.setClip(groundUnitX - 23, groundUnitDepth + groundY - 10, 46, 19);
            // The 19-pixel rows change every 76 frames of groundUnitTimer. The two tank sets use
            // 11-pixel rows every 70 frames and start 38 or 82 pixels up.
            g.drawImage(tankImage, groundUnitX - 23, groundUnitDepth + groundY - 67 + 19 * (groundUnitTimer / 76), 0);
        } else if (cityType % 3 == 1) {
            g.setClip(groundUnitX - 13, groundUnitDepth + groundY - 5, 27, 11);
            g.drawImage(tankImage, groundUnitX - 13, groundUnitDepth + groundY - 38 + 11 * (groundUnitTimer / 70), 0);
        } else {
            g.setClip(groundUnitX - 13, groundUnitDepth + groundY - 5, 27, 11);
            g.drawImage(tankImage, groundUnitX - 13, groundUnitDepth + groundY - 82 + 11 * (groundUnitTimer / 70), 0);
        }
    }

    /**
     * On IOException it prints the error and returns null; other exceptions pass to the caller.
     */
    public Image loadImage(String s)
    {
        Image image;
        try {
            image = Image.createImage(s);
        } catch (IOException e) {
            image = null;
            System.out.println(e.toString());
        }
        return image;
    }

    /**
     * Creates a RepaintLoop for this canvas, starts it and makes the canvas current on the
     * midlet's display.
     */
    public void startGame()
    {

        repaintLoop = new RepaintLoop(this);
        // repaintLoop runs on its own thread.
        new Thread( repaintLoop).start();
        midlet.display.setCurrent(this);
    }
    /**
     * Stops and drops the loop, then shows the main menu; paint calls this from state 0.
     */
    public void exitGame()
    {
        if (repaintLoop != null)
            repaintLoop.stop();
        repaintLoop = null;
          midlet.menu.showScreen(midlet.display, MenuScreen.MAIN_MENU_MODE);
    }

    /**
     * During play the keys only set flags that the next paint reads. Outside play, the checks
     * below run in order and each resets frameCount to 0, so one press moves on by only one state.
     */
    public void keyPressed(int keyCode)
    {

       if(state==1){
            switch (keyCode)
            {
                // State 0 makes the next paint leave the game.
                case FullCanvas.KEY_SOFTKEY2:
                    savedState = state;
                    state = 0;
                    break;
                // Key 7 shows or hides the HUD, 9 arms the cannon and 3 toggles the gear; each
                // press flips the flag.
                case Canvas.KEY_NUM7:
                    hudVisible=!hudVisible;
                    break;
                case Canvas.KEY_NUM9:
                    cannonArmed=!cannonArmed;
                   break;
                case Canvas.KEY_NUM6:
                    moveRight = true;
                    break;
                // Key 5 fires only with the cannon armed, and flashTimer restarts on each press.
                case Canvas.KEY_NUM5:
                    flashTimer = 0;
                    if (cannonArmed == true) {
                        firing = true;
                    }
                    break;
                case Canvas.KEY_NUM4:
                    moveLeft = true;
                 break;
                 case Canvas.KEY_NUM2:
                    climbing = true;
                    break;
                case Canvas.KEY_NUM3:
                      landingGear=!landingGear;
                  break;
                case FullCanvas.KEY_LEFT_ARROW:
                    moveLeft = true;
                 break;
               case FullCanvas.KEY_DOWN_ARROW:
                      diving = true;

                 break;
                case FullCanvas.KEY_RIGHT_ARROW:
                     moveRight = true;
                   break;
                case FullCanvas.KEY_UP_ARROW:
                  climbing = true;

                 break;
                case Canvas.KEY_NUM8:
                   diving = true;

                 break;
                // Key 0 drops a bomb from the plane's position when no bomb is in flight.
                case Canvas.KEY_NUM0:
                   if (shotActive == false && bombs > 0 && gameOver != true) {
                        shotActive = true;
                        shotX = planeX;
                        shotY = planeY;
                        shotTimer = 0;
                        bombs--;
                    }
                    break;
            }
       }

       // A key on the intro after frame 25 stops the music and leaves through state 0.
       if (state == 2 && frameCount > 25)
       {
           if(music!=null){music.stop();}frameCount = 0;state = 0;
       }
        // State 3 leads to state 4, which starts a new game on the next paint.
        if (state == 3 && frameCount > 25)
        {
            if(music!=null){music.stop();}frameCount = 0;state = 4;
        }

        if(state==4&&frameCount>25){
                                                backgroundImage=null;
                                                backgroundImage=loadImage("/Image/Sehir.png");
                            resetGame();state=1;}

        // A key on the load screen for the next level resets the level for the now-current level
        // and starts play.
        if(state==5&&frameCount>25){
                                                backgroundImage=null;
                                                backgroundImage=loadImage("/Image/Sehir.png");
                            resetLevel();state=1;}

        if(state==6&&frameCount>25){frameCount=0;resetLevel();level++;state=level>15?101:5;}
if(state==7&&frameCount>25){
    frameCount=0;
    // A score above LevelRules.getHighScore(9) stops the loop and hands over to menu screen 7.
    // Otherwise the game resets and returns to the menu through state 0.
    if((score>(LevelRules.getHighScore(9)))&&score>0){
                level=1;frameCount=0;
            if(backgroundImage!=null){backgroundImage=null;}
            if(planeImage!=null){planeImage=null;}
            System.gc();
            if (repaintLoop != null)
            repaintLoop.stop();
            repaintLoop = null;
            midlet.menu.showScreen(midlet.display, 7);
            }else{resetGame();state=0;}
}

    
    if(state==8 && frameCount>25) {frameCount=0;extraLifeGained = false; state=1;}


    // State 33 is the only screen that reacts to a key without the frame-25 wait.
    if(state==33) {frameCount=0;state=resumeState;}


    // After the final screen the loop stops, the images are dropped and menu screen 4 is shown;
    // level goes back to 1.
    if(state == 101 && frameCount>25) {frameCount=0;
                                                                backgroundImage=null;
                                                                loadImage("/Image/Gir2.png");
                                                                if (repaintLoop != null)
                                                                repaintLoop.stop();
                                                                repaintLoop = null;
                                                                backgroundImage=null;
                                                                planeImage=null;
                                                                System.gc();
                                                                midlet.menu.showScreen(midlet.display, 4);
                                                                level=1;}

    }

    /**
     * Any key release clears all four movement flags, so releasing one of two held keys stops
     * both.
     */
    public void keyReleased(int keyCode)
    {
        moveRight = false;
        moveLeft = false;
        climbing = false;
        diving = false;
        bankFrame = -8;
        flashTimer = 0;
    }

      
}
