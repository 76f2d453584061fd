package minedex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.GameScreen;
import unnamed.SplashCanvas;

public class SpriteTest
  extends MIDlet
  implements CommandListener
{
  private Display display;
  private GameScreen gameScreen;
  private SplashCanvas titleScreen = new SplashCanvas(this);
  public boolean soundEnabled = true;
  public boolean paused = false;
  public boolean vibraEnabled = true;
  public boolean backgroundsDisabled = false;
  public static String recordStoreName = "sm55opts";
  public static RecordStore recordStore = null;
  public static byte[] recordData;
  public int levelIndex = 1;
  private List optionsList;
  private static final String[] optionLabels = {
    "Sound", "Vibra", "No Backgrounds"
  };

  public SpriteTest()
  {
  }

  public void destroyApp(boolean unconditional)
  {
    // Options are written before the display is released and the MIDlet reports itself destroyed.
    saveOptions();
    display.setCurrent(null);
    notifyDestroyed();
  }

  public void pauseApp()
  {
  }
  
  /**
   * Enter the in-game mode. Creates the GameScreen if needed and resets the
   * player's score and lives before loading the current level.
   */
  public void startGame()
  {
    // The screen and its images are built once and reused for later games.
    if (gameScreen == null)
    {
      gameScreen = new GameScreen(this);
      gameScreen.loadImages();
    }
    gameScreen.score = 0; // reset score for the new game run
    gameScreen.lives = 2; // default lives for the new game run
    gameScreen.startLevel(levelIndex);
    display.setCurrent(gameScreen); // set canvas as current displayable
  }

  /**
   * Show the options page with the current check state applied to each
   * checklist row.
   */
  public void showOptions()
  {
    optionsList = new List("Options", Choice.MULTIPLE, optionLabels, null);
    optionsList.addCommand(new Command("Back", Command.BACK, 2));
    optionsList.setCommandListener(this);
    optionsList.setSelectedIndex(0, soundEnabled);
    optionsList.setSelectedIndex(1, vibraEnabled);
    optionsList.setSelectedIndex(2, backgroundsDisabled);
    display.setCurrent(optionsList);
  }

  /**
   * Handle the Back command emitted from the options checklist screen.
   *
   * @param c the command issued by the user
   * @param s the List that received the command
   */
  public void commandAction(Command c, Displayable s)
  {
    // Back is the only command added to the options list.
    if (c.getCommandType() == Command.BACK)
    {
      // All flags are cleared first, so an unticked row leaves its option false.
      soundEnabled = false;
      vibraEnabled = false;
      backgroundsDisabled = false;
            
      if (optionsList.isSelected(0))
        soundEnabled = true;
      if (optionsList.isSelected(1))
        vibraEnabled = true;
      if (optionsList.isSelected(2))
        backgroundsDisabled = true;
      
      showTitle();
    }
  }

  public void showTitle()
  {
    // Collecting before the title screen frees memory left by the game screen's level.
    System.gc();

    titleScreen.loading = false;
    titleScreen.showingAbout = false;
    titleScreen.keyStep = 0;
    // Every return to the title starts the next game at level 1.
    levelIndex = 1;
    titleScreen.addCommands();
    display.setCurrent(titleScreen);
  }

  public void startApp()
  {
    display = Display.getDisplay(this);
    loadOptions();
    showTitle();
  }

  /**
   * Read the persisted MIDlet options out of the record store. Each option
   * is stored as a boolean after a leading flag, in the order they are
   * written, so we can read them back in the same order.
   */
  public void loadOptions()
  {
    try
    {
      // The store is created here if absent, so a later saveOptions finds it and can write.
      recordStore = RecordStore.openRecordStore(recordStoreName, true);

      // A fresh store has no records; the defaults set in the field initialisers then stay in
      // force.
      if (recordStore.getNumRecords() > 0)
      {
        // Only record 1 is read; saveOptions keeps the store at a single record so this id stays
        // valid.
        recordData = recordStore.getRecord(1);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(recordData));
        // Reading order must match the write order in saveOptions: flag, sound, vibra,
        // backgrounds.
        dis.readBoolean(); // leading flag; its value is ignored

        soundEnabled = dis.readBoolean();
        vibraEnabled = dis.readBoolean();
        backgroundsDisabled = dis.readBoolean();
      }

      // Any record store or stream failure is swallowed, leaving the current option values
      // unchanged.
      recordStore.closeRecordStore();
    }
    catch (RecordStoreException e) {}
    catch (IOException e) {}
  }

  /**
   * Persist the current MIDlet options to the record store.
   */
  public void saveOptions()
  {
    try
    {
      try
      {
        // Nothing is saved when the record store does not exist yet.
        recordStore = RecordStore.openRecordStore(recordStoreName, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try
        {
          // The leading value is always true and is skipped on load; it only keeps the layout at
          // four booleans.
          dos.writeBoolean(true);
          dos.writeBoolean(soundEnabled);
          dos.writeBoolean(vibraEnabled);
          dos.writeBoolean(backgroundsDisabled);

          recordData = baos.toByteArray();

          // A store with a record is deleted and recreated, so the new record gets id 1 again
          // instead of growing the store.
          if (recordStore.getNumRecords() == 0)
            recordStore.addRecord(recordData, 0, recordData.length);
          else
          {
            recordStore.closeRecordStore();
            RecordStore.deleteRecordStore(recordStoreName);
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            recordStore.addRecord(recordData, 0, recordData.length);
          }
          
          recordStore.closeRecordStore();
        }
        catch (IOException e) {}
      }
      catch (RecordStoreNotFoundException e) {}
    }
    catch (RecordStoreException e) {}
  }
}
