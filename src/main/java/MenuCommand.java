public class MenuCommand {
    public String label;
    public String[] lines;
    public int commandId;
    public Object argument;
    public CommandHandler handler;
    public int x;
    public int y;

    public MenuCommand(final String label, final int commandId) {
        this(label, null, commandId, null);
    }

    public MenuCommand(final String label, final int commandId, final int x, final int y) {
        this(label, null, commandId, null);
        this.x = x;
        this.y = y;
    }

    public MenuCommand(final String label, final CommandHandler handler, final int commandId, final Object argument) {
        this.label = label;
        this.handler = handler;
        this.commandId = commandId;
        this.argument = argument;
    }

    public final void execute() {
        (handler != null ? handler : MenuController.getInstance()).onMessage(commandId, argument);
    }
}
