import java.util.Vector;

public final class Actor {
    private static Actor player;
    public static boolean retargeting;
    public static boolean autoConnect;
    // The bot's options and limits, kept by SyncManager.saveState
    public static boolean limitOneEnabled;
    public static int limitOne;
    public static boolean limitTwoEnabled;
    public static int limitTwo;
    public static boolean limitThreeEnabled;
    public static int limitThree;
    public static boolean limitFourEnabled;
    public static int limitFour;
    public static boolean limitFiveEnabled;
    public static int limitFive;
    public static boolean limitSixEnabled;
    public static int limitSix;
    public static boolean limitSevenEnabled;
    public static int limitSeven;
    public static boolean optionOne;
    public static boolean optionTwo;
    public static boolean optionThree;
    public static boolean optionFour;
    public static boolean optionFive;
    public static boolean optionSix;
    public static boolean optionSeven;
    public static boolean optionEight;
    public static boolean optionNine;
    public static boolean optionTen;
    public static boolean optionEleven;
    public static boolean optionTwelve;
    public static boolean optionThirteen;
    public static boolean optionFourteen;
    public static boolean optionFifteen;
    public static boolean optionSixteen;
    public static boolean optionSeventeen;
    public static boolean optionEighteen;
    public static boolean optionNineteen;
    public static boolean optionTwenty;
    public int id;
    public String name;
    public int x;
    public int y;
    public Item kind;
    public Vector path;
    public int[] waypoint;
    public Actor target;

    public Actor(final int id, final String name, final int x, final int y) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public static Actor getPlayer() {
        return player;
    }

    static void setPlayer(final Actor actor) {
        player = actor;
    }

    // Stops it: no path, no waypoint
    public void resetMovement() {
        path = null;
        waypoint = null;
    }
}
