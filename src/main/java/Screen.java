import javax.microedition.lcdui.Graphics;

public class Screen {
    public Command backButton;
    public Command titleButton;
    public Command selectedButton;

    public void show() {
        GameCanvas.currentScreen = this;
    }

    // Left soft key runs the back command, right the title command, FIRE the selected one; taps on the bar likewise
    public void handleInput() {
        UiPainter.layoutCommandBar(backButton, selectedButton, titleButton);
        if (backButton != null && (GameCanvas.keys[12] || SoftKeys.isTapped(backButton))) {
            backButton.execute();
        } else if (titleButton != null && (GameCanvas.keys[13] || SoftKeys.isTapped(titleButton))) {
            titleButton.execute();
        } else if (selectedButton != null && (GameCanvas.keys[5] || SoftKeys.isTapped(selectedButton))) {
            selectedButton.execute();
        }
    }

    public void update() {
        GameCanvas.serverPicker.animate();
    }

    public void paint(final Graphics g) {
        paintOverlays(g);
    }

    // The picker when active, then the dialog
    static void paintOverlays(final Graphics g) {
        if (GameCanvas.serverPicker.active) {
            GameCanvas.serverPicker.draw(g);
        }
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.paint(g);
        }
    }
}
