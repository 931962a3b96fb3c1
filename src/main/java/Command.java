public class Command extends MenuCommand {
    public Command(final String label, final CommandHandler handler, final int commandId, final Object argument) {
        super(label, handler, commandId, argument);
    }
}
