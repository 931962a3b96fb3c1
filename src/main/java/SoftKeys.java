public final class SoftKeys {
    public static int barHeight = 20;

    // A release inside the command's key
    public static boolean isTapped(final MenuCommand command) {
        return command != null && MainCanvas.pointerReleased && MainCanvas.isPointerInside(command.x, command.y, 70, barHeight);
    }
}
