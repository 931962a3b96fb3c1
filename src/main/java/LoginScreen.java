import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// The login form: OK takes the account and password and runs the main menu's Continue
public final class LoginScreen extends Screen implements CommandListener {
    final javax.microedition.lcdui.Command okCommand = new javax.microedition.lcdui.Command(Texts.ok, javax.microedition.lcdui.Command.OK, 1);
    final javax.microedition.lcdui.Command backCommand = new javax.microedition.lcdui.Command(Texts.cancelLabel, javax.microedition.lcdui.Command.BACK, 1);
    public TextField accountField;
    public TextField passwordField;
    public Form form;

    @Override
    public void show() {
        super.show();
        accountField = new TextField(Texts.accountLabel, "", 32, TextField.ANY);
        passwordField = new TextField(Texts.passwordLabel, "", 32, TextField.PASSWORD);
        form = new Form(Texts.accountLabel);
        form.append(accountField);
        form.append(passwordField);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    // Back to the canvas and the main menu
    public void close() {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameMidlet.instance.canvas);
        GameCanvas.gameScreen.show();
    }

    @Override
    public void commandAction(final javax.microedition.lcdui.Command command, final Displayable displayable) {
        if (command == okCommand) {
            MainMenuScreen.pendingAccount = accountField.getString();
            MainMenuScreen.pendingPassword = passwordField.getString();
            close();
            GameCanvas.gameScreen.onMessage(1003, null);
        } else {
            close();
        }
    }
}
