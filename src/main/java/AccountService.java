public final class AccountService {
    private static final AccountService instance = new AccountService();

    public static AccountService getInstance() {
        return instance;
    }

    public void login(final String account, final String password, final String version) {
        Connection.getInstance().send("login\t" + account + "\t" + password + "\t" + version);
    }
}
