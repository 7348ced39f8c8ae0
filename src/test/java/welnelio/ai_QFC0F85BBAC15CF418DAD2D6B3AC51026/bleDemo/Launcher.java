package welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric with the actions of -Dactions (separated by ';'),
 * prints the screen after each, and writes a screenshot to -Dscreenshot (target/screen.png).
 * Run it with: mvn -q test -Dtest=Launcher -Dactions='...'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  @Test
  public void start() throws Exception {
    Session session = Session.start(System.out);
    // A ';' inside double quotes belongs to the action.
    for (String action : System.getProperty("actions", "").split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
      if (!action.trim().isEmpty()) {
        session.run(action.trim());
      }
    }
    session.screenshot(new File(System.getProperty("screenshot", "target/screen.png")));
    session.close();
  }
}
