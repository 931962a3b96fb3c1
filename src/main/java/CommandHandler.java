public interface CommandHandler {
    void onMessage(int id, Object data);
}
