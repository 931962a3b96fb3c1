import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class SyncManager {
    private static Object lock = new Object();
    public static boolean running;
    public static Vector queue = new Vector();
    public static CommandHandler handler;
    public static boolean dataLoaded;
    public static boolean authenticated;
    public static Vector pending = new Vector();
    public static boolean greeted;

    public static Actor findByName(String name) {
        for (int index = 0; index < Game.actors.size(); index++) {
            Actor listElement = (Actor) Game.actors.elementAt(index);
            if (listElement.name.equals(name)) {
                return listElement;
            }
        }

        return null;
    }

    public static void switchTo(Actor element) {
        Actor.getPlayer().path = null;
        Actor.getPlayer().resetMovement();
        Actor.getPlayer().waypoint = null;
        Actor.getPlayer();
        Actor.retargeting = true;
        Actor.getPlayer().target = element;
    }

    // Returns true when the operation did not succeed.
    public static boolean recordResult(boolean success, String operation, String field) {
        if (success) {
            Settings.putInt(field, -1);
            MainCanvas.showMessage(StringCodec.decode("") + operation);
        } else {
            Settings.putInt(field, 1);
            MainCanvas.showMessage(StringCodec.decode("") + operation);
        }

        return !success;
    }

    static void startWorker() {
        if (GameCanvas.currentScreen != GameCanvas.gameScreen) {
            GameCanvas.loginScreen.close();
        }

        if (!running) {
            running = true;
            new Thread(new Worker()).start();
        }
    }

    public static void tick() {
        if (Core.connection == null || !Actor.autoConnect) {
            GameCanvas.loginScreen.show();
        } else {
            startWorker();
        }
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ignored) {
        }
    }

    public static int parseIntOrDefault(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    static void waitQuietly(long millis) {
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasEntry(int slotId) {
        int index = 0;
        while (index < Game.entries.size()) {
            Entry listElement = (Entry) Game.entries.elementAt(index);
            if (listElement != null && listElement.item.id == slotId) {
                return true;
            }
            ++index;
        }

        return false;
    }

    public static void saveState() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        try {
            out.writeBoolean(Actor.limitOneEnabled);
            out.writeInt(Actor.limitOne);
            out.writeBoolean(Actor.limitTwoEnabled);
            out.writeInt(Actor.limitTwo);
            out.writeBoolean(Actor.limitThreeEnabled);
            out.writeInt(Actor.limitThree);
            out.writeBoolean(Actor.optionOne);
            out.writeBoolean(Actor.optionTwo);
            out.writeBoolean(Actor.limitFourEnabled);
            out.writeInt(Actor.limitFour);
            out.writeBoolean(Actor.limitFiveEnabled);
            out.writeInt(Actor.limitFive);
            out.writeBoolean(Actor.limitSixEnabled);
            out.writeInt(Actor.limitSix);
            out.writeBoolean(Actor.limitSevenEnabled);
            out.writeInt(Actor.limitSeven);
            out.writeBoolean(Actor.optionThree);
            out.writeBoolean(Actor.optionFour);
            out.writeBoolean(Actor.optionFive);
            out.writeBoolean(Actor.optionSix);
            out.writeBoolean(Actor.optionSeven);
            out.writeBoolean(Actor.autoConnect);
            out.writeBoolean(Actor.optionEight);
            out.writeBoolean(Actor.optionNine);
            out.writeBoolean(Actor.optionTen);
            out.writeBoolean(Actor.optionEleven);
            out.writeBoolean(Actor.optionTwelve);
            out.writeBoolean(Actor.optionThirteen);
            out.writeBoolean(Actor.optionFourteen);
            int skullsCount = 0;

            // Only non-negative ids are stored, each list prefixed by its count.
            int secondSkullsCount;
            for (secondSkullsCount = 0; secondSkullsCount < Core.primaryIds.length; ++secondSkullsCount) {
                if (Core.primaryIds[secondSkullsCount] >= 0) {
                    ++skullsCount;
                }
            }

            out.writeInt(skullsCount);

            for (secondSkullsCount = 0; secondSkullsCount < Core.primaryIds.length; ++secondSkullsCount) {
                if (Core.primaryIds[secondSkullsCount] >= 0) {
                    out.writeShort(Core.primaryIds[secondSkullsCount]);
                }
            }

            int secondSkullsCount1 = 0;

            int skullsCount1;
            for (skullsCount1 = 0; skullsCount1 < Core.secondaryIds.length; ++skullsCount1) {
                if (Core.secondaryIds[skullsCount1] >= 0) {
                    ++secondSkullsCount1;
                }
            }

            out.writeInt(secondSkullsCount1);

            for (skullsCount1 = 0; skullsCount1 < Core.secondaryIds.length; ++skullsCount1) {
                if (Core.secondaryIds[skullsCount1] >= 0) {
                    out.writeShort(Core.secondaryIds[skullsCount1]);
                }
            }

            out.writeBoolean(Actor.optionFifteen);
            out.writeBoolean(Actor.optionSixteen);
            out.writeBoolean(Actor.optionSeventeen);
            out.writeBoolean(Actor.optionEighteen);
            out.writeBoolean(Actor.optionNineteen);
            out.writeBoolean(Actor.optionTwenty);
        } catch (Exception e) {
            return;
        }

        try {
            out.flush();
            buffer.flush();
            Settings.putBytes(StringCodec.decode(""), buffer.toByteArray());
        } catch (Exception ignored) {
        }
    }

    public static void loadState() {
        if (Settings.getBytes(StringCodec.decode("")) == null) {
            return;
        }
        ByteArrayInputStream buffer = new ByteArrayInputStream(Settings.getBytes(StringCodec.decode("")));
        DataInputStream in = new DataInputStream(buffer);

        try {
            Actor.limitOneEnabled = in.readBoolean();
            Actor.limitOne = in.readInt();
            Actor.limitTwoEnabled = in.readBoolean();
            Actor.limitTwo = in.readInt();
            Actor.limitThreeEnabled = in.readBoolean();
            Actor.limitThree = in.readInt();
            Actor.optionOne = in.readBoolean();
            Actor.optionTwo = in.readBoolean();
            Actor.limitFourEnabled = in.readBoolean();
            Actor.limitFour = in.readInt();
            Actor.limitFiveEnabled = in.readBoolean();
            Actor.limitFive = in.readInt();
            Actor.limitSixEnabled = in.readBoolean();
            Actor.limitSix = in.readInt();
            Actor.limitSevenEnabled = in.readBoolean();
            Actor.limitSeven = in.readInt();
            Actor.optionThree = in.readBoolean();
            Actor.optionFour = in.readBoolean();
            Actor.optionFive = in.readBoolean();
            Actor.optionSix = in.readBoolean();
            Actor.optionSeven = in.readBoolean();
            Actor.autoConnect = in.readBoolean();
            Actor.optionEight = in.readBoolean();
            Actor.optionNine = in.readBoolean();
            Actor.optionTen = in.readBoolean();
            Actor.optionEleven = in.readBoolean();
            Actor.optionTwelve = in.readBoolean();
            Actor.optionThirteen = in.readBoolean();
            Actor.optionFourteen = in.readBoolean();
            int skullsCount = in.readInt();
            // Grow the array in steps of 10 when the stored list does not fit.
            if (Core.primaryIds.length < skullsCount) {
                Core.primaryIds = new short[10 * (skullsCount / 10 + 1)];
            }

            int secondSkullsCount;
            for (secondSkullsCount = 0; secondSkullsCount < skullsCount; ++secondSkullsCount) {
                Core.primaryIds[secondSkullsCount] = in.readShort();
            }

            secondSkullsCount = in.readInt();
            if (Core.secondaryIds.length < secondSkullsCount) {
                Core.secondaryIds = new short[10 * (secondSkullsCount / 10 + 1)];
            }

            int skullsCount1;
            for (skullsCount1 = 0; skullsCount1 < secondSkullsCount; ++skullsCount1) {
                Core.secondaryIds[skullsCount1] = in.readShort();
            }

            Actor.optionFifteen = in.readBoolean();
            Actor.optionSixteen = in.readBoolean();
            Actor.optionSeventeen = in.readBoolean();
            Actor.optionEighteen = in.readBoolean();
            Actor.optionNineteen = in.readBoolean();
            Actor.optionTwenty = in.readBoolean();
        } catch (Exception e) {
            return;
        }

        try {
            buffer.close();
            in.close();
        } catch (Exception ignored) {
        }
    }

    public static void reloadItems() {
        Game.sendAction(26, 0, 0);
        Poller.awaitPoll();
        if (Game.objects != null) {
            for (int index = 0; index < Game.objects.length; index++) {
                if (Game.objects[index].kind.id == 490) {
                    Actions.getInstance().perform(Game.objects[index].x, Game.objects[index].y, 1);
                    Poller.awaitPoll();
                    Game.getInstance().update();
                }
            }

        }
    }

    public static Socket openSocket(String host, int port) {
        try {
            return new Socket(host, port);
        } catch (Exception e) {
            return null;
        }
    }

    public static void runSyncLoop() {
        while (dataLoaded) {
            try {
                if (!greeted) {
                    MainCanvas.showConnecting();
                }

                Thread.sleep(3120L);
                String host = StringCodec.decode("");
                int port = 6666;

                try {
                    Socket socket = openSocket(host, port);

                    try {
                        OutputStream outputStream = socket.getOutputStream();
                        PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
                        InputStream inputStream = socket.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                        if (!authenticated) {
                            writer.println(Resources.clientVersion);
                            greeted = true;
                        }

                        authenticated = reader.readLine().trim().equals(StringCodec.decode(""));
                        if (authenticated) {
                            String bankValue = reader.readLine();
                            String itemsLine = reader.readLine();
                            int itemsLength = Integer.parseInt(itemsLine);
                            StringBuffer buffer = new StringBuffer();

                            int index;
                            for (index = 0; index < itemsLength; ++index) {
                                buffer.append(reader.readLine()).append(StringCodec.decode(""));
                            }

                            String equipmentValue = reader.readLine();
                            NewsBoard.entries.addElement(bankValue);
                            NewsBoard.entries.addElement(buffer.toString());
                            NewsBoard.entries.addElement(equipmentValue);
                            String queuedItems = reader.readLine();
                            String queuedValue = reader.readLine();
                            String[] queuedElements = TextUtils.split(queuedValue, StringCodec.decode(""));

                            for (index = 0; index < queuedElements.length; ++index) {
                                pending.addElement(queuedElements[index].trim());
                            }

                            MainCanvas.activeDialog = null;

                            try {
                                String[] itemRows = TextUtils.split(queuedItems, StringCodec.decode(""));
                                ServerList.names = new String[itemRows.length];
                                ServerList.hosts = new String[itemRows.length];
                                ServerList.ports = new short[itemRows.length];
                                ServerList.codes = new byte[itemRows.length];
                                ServerList.indices = new int[itemRows.length];

                                for (index = 0; index < itemRows.length; ++index) {
                                    String[] itemParts = TextUtils.split(itemRows[index].trim(), StringCodec.decode(""));
                                    ServerList.names[index] = itemParts[0];
                                    ServerList.hosts[index] = itemParts[1];
                                    ServerList.ports[index] = Short.parseShort(itemParts[2]);
                                    ServerList.codes[index] = Byte.parseByte(itemParts[3]);
                                    ServerList.indices[index] = index;
                                }

                                ServerList.refresh();
                                Settings.save();
                                MainCanvas.refresh();
                                GameCanvas.gameScreen.show();
                                dataLoaded = false;
                            } catch (Exception e) {
                                MainCanvas.showMessage(StringCodec.decode(""));
                            }
                        } else {
                            MainCanvas.showMessage(reader.readLine());
                        }
                    } catch (Throwable failure) {
                        if (socket != null) {
                            socket.close();
                        }

                        throw failure;
                    }

                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainCanvas.showMessage(StringCodec.decode(""));
                }
            } catch (Exception ignored) {
            }
        }

    }
}
