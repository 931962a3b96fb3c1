/*
 * Shows a horizontal strip of labelled icon cells above the soft-key bar, and also runs a separate
 * static polling loop against a server. setItems lays out the cells and resets state. update reads
 * keys and pointer input to move the selection, drag, fling or close the strip. animate runs the
 * fling decay and eases the drawn offset toward the target, and once a cooldown expires it
 * executes the selected command. draw paints at drawOffset, and the static scroll fields are
 * shared by every instance. pollServer reads news, message ids and a server list from a socket
 * into other classes' static state.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemMenu implements CommandHandler {

    /**
     * Gates update; cleared by the close key or tap, by a release outside the strip, or when the
     * cooldown reaches zero in animate.
     */
    public boolean active;
    private Vector items;
    /**
     * A value of -1 (constants[8]) means no cell is selected; touch mode starts there, and any
     * drag movement returns to it.
     */
    public int selectedIndex;
    /**
     * Left x of the first cell: the row is centred on screen but never starts left of x = 1.
     */
    private int listX;
    /**
     * Resting top y of the strip; currentY starts here and animate moves it back down to this
     * value whenever it is larger.
     */
    private int baseY;
    private int itemHeight;
    private int rowHeight;
    private int currentY;
    /**
     * Target scroll in pixels, clamped to 0..maxScroll; drawOffset is what is painted and may
     * overshoot during a drag.
     */
    private static int scrollOffset;
    private static int drawOffset;
    /**
     * Total row width minus screen width, floored at zero, so a row that fits never scrolls.
     */
    private static int maxScroll;
    /**
     * Set to 50 by setItems and halved on each animate call until it reaches zero.
     */
    private static int shakeAmount;
    private MenuCommand prevCommand = new MenuCommand(Texts.select, constants[0]);
    /**
     * Null in touch mode; otherwise a soft-key command placed 71 px in from the right edge, whose
     * tap closes the strip.
     */
    private MenuCommand nextCommand = MainCanvas.touchMode ? null : new MenuCommand(Texts.close, constants[0], MainCanvas.screenWidth - constants[1], MainCanvas.screenHeight - SoftKeys.barHeight + constants[2]);
    /**
     * Rebuilt on every update call; it holds a delete command only while edit mode offers one for
     * the selected entry.
     */
    private MenuCommand pendingItem = null;
    private static Image normalIcon;
    private static Image selectedIcon;
    /**
     * While true, neither the close key or tap nor a release outside the strip can close the menu.
     */
    boolean locked;
    /**
     * When set, closing sends one request through RequestSender and then clears the flag, so that
     * request goes out at most once.
     */
    public boolean sendPending;
    /**
     * Width of the touch-sensitive area, which is the row width minus 1, capped at the screen
     * width minus 2.
     */
    private int contentLength;
    /**
     * Counts update calls during a drag; more than 5 with the pointer unmoved counts as a long
     * press.
     */
    private int idleTicks;
    /**
     * Pointer x at press time; set to -1000 once a cell is picked, so the later short-tap distance
     * test fails.
     */
    private int anchor;
    /**
     * The last three pointer x samples, newest at index 0, used for drag deltas and fling speed.
     */
    private int[] history = new int[constants[3]];
    private boolean dragging;
    /**
     * True when a press lands while a fling is still moving; such a press only stops the fling and
     * selects nothing.
     */
    private boolean snapped;
    /**
     * Ticks left before animate closes the strip and executes the selection; zero means idle.
     */
    private int cooldown;
    /**
     * Fling speed scaled by 100, so 1000 moves 10 px per tick.
     */
    private int velocity;
    public byte timer;
    /**
     * Easing step in fixed point with 4 fractional bits; subpixel keeps the remainder between
     * ticks.
     */
    private int delta;
    private int subpixel;
    public static boolean loaded;
    public static boolean authenticated;
    /**
     * Trimmed ids appended by pollServer on each successful reply.
     */
    public static Vector messages;
    public static boolean pollPending;
    /**
     * Shared lookup table; every instance field initializer and method indexes it, so it must be
     * filled before the first instance exists.
     */
    private static int[] constants;

    /**
     * Filled once from the static initializer, before the icons load and before any instance is
     * created.
     */
    private static void initConstants() {
        constants = new int[29];
        constants[0] = 0;
        constants[1] = 71;
        constants[2] = 1;
        constants[3] = 3;
        constants[4] = 60;
        constants[5] = 8;
        constants[6] = 2;
        constants[7] = 50;
        constants[8] = -1;
        constants[9] = 4;
        constants[10] = 6;
        constants[11] = 5;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 1000;
        constants[15] = -1000;
        constants[16] = 20;
        constants[17] = 10;
        constants[18] = -10;
        constants[19] = 100;
        constants[20] = 14;
        constants[21] = 23;
        constants[22] = 9;
        constants[23] = -100;
        constants[24] = 15;
        constants[25] = 12001;
        constants[26] = 12006;
        constants[27] = 12008;
        constants[28] = 6666;
    }

    /**
     * Resets locked and sendPending and clears the dialog, keys and pointer even when the vector
     * is empty; an empty vector then returns early and leaves the previous items and active flag
     * as they were. Example with 3 items on a 240 px screen: listX = (240 - 180) / 2 = 30,
     * maxScroll = 180 - 240 → 0, contentLength = 179.
     */
    public final void setItems(Vector items) {
        locked = constants[0] != 0;
        sendPending = constants[0] != 0;

        MainCanvas.activeDialog = null;
        MainCanvas.clearKeys();
        MainCanvas.clearPointer();

        if (items.size() == 0) {
            return;
        }
        this.items = items;
        this.itemHeight = constants[4];
        this.rowHeight = constants[4];

        // Each label is measured against 52 px (the 60 px cell minus 8); wider labels get wrapped
        // lines, the rest keep lines unset and draw as one line.
        for (int i = constants[0]; i < items.size(); ++i) {
            final MenuCommand item = (MenuCommand) items.elementAt(i);

            // Labels wider than a cell are wrapped onto several lines
            if (BitmapFont.tooltipFont.measureWidth(item.label) > this.itemHeight - constants[5]) {
                item.lines = BitmapFont.tooltipFont.splitLines(item.label, this.itemHeight - constants[5]);
            }
        }

        listX = (MainCanvas.screenWidth - items.size() * itemHeight) / constants[6];

        if (listX < constants[2]) {
            listX = constants[2];
        }

        // The strip sits one row height plus 1 px above the soft-key bar, and 3 px higher in touch
        // mode.
        baseY = MainCanvas.screenHeight - rowHeight - (SoftKeys.barHeight + constants[2]);
        if (MainCanvas.touchMode) {
            baseY -= constants[3];
        }
        currentY = baseY;
        active = constants[2] != 0;
        selectedIndex = constants[0];
        // Example: 6 cells of 60 px on a 240 px screen give maxScroll = 360 - 240 = 120.
        maxScroll = this.items.size() * itemHeight - MainCanvas.screenWidth;

        if (maxScroll < 0) {
            maxScroll = constants[0];
        }
        scrollOffset = constants[0];
        drawOffset = constants[0];
        shakeAmount = constants[7];

        contentLength = items.size() * itemHeight - constants[2];
        if (contentLength > MainCanvas.screenWidth - constants[6]) {
            contentLength = MainCanvas.screenWidth - constants[6];
        }

        if (MainCanvas.touchMode) {
            selectedIndex = constants[8];
        }
    }

    /**
     * Runs once per input tick. Only one key branch runs per call, then the edit-mode delete offer
     * is rebuilt, the scroll is re-aimed if a key moved the selection, and pointer input is
     * handled. Every path except the closing-release path ends by clearing keys and pointer, so
     * each press is consumed once.
     */
    public final void update() {
        if (!active) {
            return;
        }
        if (timer > 0) {
            timer -= constants[2];
        }

        boolean keyMoved = constants[0] != 0;
        // Key slots 2 or 4 step left, wrapping from the first cell to the last; slots 8 or 6 step
        // right, wrapping back to 0.
        if (MainCanvas.keyPressed[constants[6]] || MainCanvas.keyPressed[constants[9]]) {
            keyMoved = constants[2] != 0;
            selectedIndex -= constants[2];
            if (selectedIndex < 0) {
                selectedIndex = items.size() - constants[2];
            }
        } else if (MainCanvas.keyPressed[constants[5]] || MainCanvas.keyPressed[constants[10]]) {
            keyMoved = constants[2] != 0;
            selectedIndex += constants[2];
            if (selectedIndex > items.size() - constants[2]) {
                selectedIndex = constants[0];
            }
        } else if (MainCanvas.keyPressed[constants[11]]) {
            if (pendingItem != null) {
                if (pendingItem.commandId > 0) {
                    if (pendingItem.handler == MenuController.getInstance()) {
                        MenuController.getInstance().onMessage(pendingItem.commandId, pendingItem.argument);
                    } else {
                        onMessage(pendingItem.commandId, pendingItem.argument);
                    }
                }
            } else {
                cooldown = constants[6];
            }
        } else if (MainCanvas.keyPressed[constants[12]]) {
            if (prevCommand.commandId > 0) {
                onMessage(prevCommand.commandId, prevCommand.argument);
            } else {
                cooldown = constants[6];
            }
        } else if (!locked && (MainCanvas.keyPressed[constants[13]] || SoftKeys.isTapped(nextCommand))) {
            active = constants[0] != 0;
            MainCanvas.clearKeys();
            MainCanvas.clearPointer();

            if (sendPending) {
                RequestSender.getInstance().send((byte) constants[2], Game.getInstance().world.focus.id, MainCanvas.account.id, constants[0]);
                sendPending = constants[0] != 0;
            }
        }

        pendingItem = null;
        // Only in key mode: when the selected label matches a stored entry of type 2, a delete
        // command with id 1000 carrying that entry is prepared for key slot 5.
        if (MenuController.editMode && !MainCanvas.touchMode) {
            Entry entry = null;
            if (selectedIndex != constants[8]) {
                final MenuCommand selectedItem = (MenuCommand) items.elementAt(selectedIndex);
                entry = EntryStore.getInstance().find(selectedItem.label);
                if (entry != null && entry.type == constants[6]) {
                    pendingItem = new MenuCommand(Texts.delete, this, constants[14], entry);
                }
            }
        }

        if (keyMoved) {
            // Puts the selected cell's right edge at screen centre, then clamps. Example: index 4,
            // 60 px cells, 240 px screen give 300 - 120 = 180, clamped to a maxScroll of 120.
            // drawOffset jumps only at the first or last cell; elsewhere animate eases toward the
            // new value.
            scrollOffset = selectedIndex * itemHeight + itemHeight - MainCanvas.screenWidth / constants[6];
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            }
            if (selectedIndex == items.size() - constants[2] || selectedIndex == 0) {
                drawOffset = scrollOffset;
            }
        }

        // A release outside the menu closes it
        if (timer <= 0 && !locked && MainCanvas.pointerReleased && !MainCanvas.isPointerInside(listX, baseY, contentLength, rowHeight) && !dragging) {
            // Closing needs an expired timer, no lock, no drag in progress, and a release outside
            // the strip rectangle.
            idleTicks = anchor = constants[0];
            dragging = constants[0] != 0;
            active = constants[0] != 0;
            MainCanvas.pointerReleased = constants[0] != 0;
        } else {
            if (MainCanvas.pointerPressed) {
                // A press inside the strip starts a drag; filling all history slots with the
                // current x makes the first delta zero.
                if (!dragging && MainCanvas.isPointerInside(listX, baseY, contentLength, rowHeight)) {
                    for (int i = constants[0]; i < history.length; ++i) {
                        history[i] = MainCanvas.pointerX;
                    }
                    anchor = MainCanvas.pointerX;
                    dragging = constants[2] != 0;
                    snapped = (velocity != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0);
                    velocity = constants[0];
                } else if (dragging) {
                    idleTicks += constants[2];
                    // Long press: after more than 5 ticks with the pointer exactly at the anchor,
                    // the cell under the pointer is chosen. Example: scroll 0, pointer x 100,
                    // listX 30 give (0 + 70) / 60 = cell 1.
                    if (idleTicks > constants[11] && anchor == MainCanvas.pointerX && !snapped) {
                        anchor = constants[15];
                        selectedIndex = (scrollOffset + MainCanvas.pointerX - listX) / itemHeight;
                    }

                    int delta;
                    // Any movement since the last sample drops the selection, so a drag never ends
                    // with a stale highlight.
                    if ((delta = MainCanvas.pointerX - history[constants[0]]) != 0) {
                        if (selectedIndex != constants[8]) {
                            selectedIndex = constants[8];
                        }
                    }

                    // Shift the samples one slot older before storing the newest x at index 0.
                    for (int i2 = history.length - constants[2]; i2 > 0; --i2) {
                        history[i2] = history[i2 - constants[2]];
                    }
                    history[constants[0]] = MainCanvas.pointerX;

                    // Only scrollOffset is clamped here; drawOffset follows the finger past the
                    // ends, and animate later eases it back.
                    scrollOffset -= delta;
                    if (scrollOffset < 0) {
                        scrollOffset = constants[0];
                    }
                    if (scrollOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    }

                    // Dragging past either end moves at half speed
                    if (drawOffset < 0 || drawOffset > maxScroll) {
                        delta /= constants[6];
                    }
                    drawOffset -= delta;
                }
            }

            if (MainCanvas.pointerReleased && dragging) {
                // A release ends the drag in one of three ways: a short tap picks a cell, a
                // finished long press executes its cell, and otherwise, with nothing selected, the
                // strip springs back or flings.
                final int pointerDelta = MainCanvas.pointerX - history[constants[0]];
                MainCanvas.pointerReleased = constants[0] != 0;
                // A tap moves under 20 px both since the last sample and since the press. It picks
                // the cell under the pointer using the painted offset and executes after 10 ticks.
                if (Math.abs(pointerDelta) < constants[16] && Math.abs(MainCanvas.pointerX - anchor) < constants[16] && !snapped) {
                    velocity = constants[0];
                    scrollOffset = drawOffset;
                    anchor = constants[15];
                    selectedIndex = (scrollOffset + MainCanvas.pointerX - listX) / itemHeight;
                    idleTicks = constants[0];
                    cooldown = constants[17];
                } else if (selectedIndex != constants[8] && idleTicks > constants[11]) {
                    idleTicks = constants[0];
                    cooldown = constants[2];
                } else if (selectedIndex == constants[8] && !snapped) {
                    // An overshoot only resets the target to the nearer bound; animate eases the
                    // painted offset back to it.
                    if (drawOffset < 0) {
                        scrollOffset = constants[0];
                    } else if (drawOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    } else {
                        // Fling: the motion of the last samples sets the starting velocity
                        int velocity2 = 0;
                        // The three step sums reduce to pointer x minus the oldest sample. Motion
                        // over 10 px gives speed 10, under -10 gives -10, anything slower gives no
                        // fling. The sign is flipped because dragging right lowers the scroll, so
                        // a fast rightward release yields -1000.
                        final int recentMotion = pointerDelta + (history[constants[0]] - history[constants[2]]) + (history[constants[2]] - history[constants[6]]);
                        if (recentMotion > constants[17]) {
                            velocity2 = constants[17];
                        } else if (recentMotion < constants[18]) {
                            velocity2 = constants[18];
                        }
                        velocity = -velocity2 * constants[19];
                    }
                }

                dragging = constants[0] != 0;
                idleTicks = constants[0];
                MainCanvas.pointerReleased = constants[0] != 0;
            }

            MainCanvas.clearKeys();
            MainCanvas.clearPointer();
        }
    }

    /**
     * Resets the graphics translation to the origin, then shifts left by drawOffset so cells draw
     * in row coordinates. The touch and key branches differ only in that key mode lifts icons and
     * text by 23 px. Exceptions are printed, not thrown.
     */
    public final void draw(Graphics graphics) {
        try {
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.translate(-drawOffset, constants[0]);

            if (MainCanvas.touchMode) {
                for (int i = constants[0]; i < items.size(); ++i) {
                    if (i == this.selectedIndex) {
                        graphics.drawImage(selectedIcon, listX + i * itemHeight + constants[2], currentY + constants[2], constants[0]);
                    } else {
                        graphics.drawImage(normalIcon, listX + i * itemHeight + constants[2], currentY + constants[2], constants[0]);
                    }
                    // This local shadows the field; an unwrapped label becomes a one-element line
                    // array.
                    String[] items;
                    if ((items = ((MenuCommand) this.items.elementAt(i)).lines) == null) {
                        (items = new String[constants[2]])[constants[0]] = ((MenuCommand) this.items.elementAt(i)).label;
                    }
                    // Centres the 14 px text lines in the 60 px row. Example: two lines start (60
                    // - 28) / 2 + 1 = 17 px below currentY.
                    final int itemY = currentY + (rowHeight - items.length * constants[20]) / constants[6] + constants[2];
                    for (int lineIndex = constants[0]; lineIndex < items.length; ++lineIndex) {
                        if (MenuController.editMode) {
                            // frameCount % 10 above 5 uses the footer font for 4 of every 10
                            // frames.
                            final boolean itemStartingWith = EntryStore.getInstance().isHighlighted(items[lineIndex]);
                            if (itemStartingWith) {
                                // Highlighted lines blink between the two fonts
                                if (MainCanvas.frameCount % constants[17] > constants[11]) {
                                    BitmapFont.footerFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                                } else {
                                    BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                // The same layout as the touch branch, with icons and text raised 23 px.
                for (int i = constants[0]; i < items.size(); ++i) {
                    if (i == this.selectedIndex) {
                        graphics.drawImage(selectedIcon, listX + i * itemHeight + constants[2], currentY + constants[2] - constants[21], constants[0]);
                    } else {
                        graphics.drawImage(normalIcon, listX + i * itemHeight + constants[2], currentY + constants[2] - constants[21], constants[0]);
                    }
                    String[] items;
                    if ((items = ((MenuCommand) this.items.elementAt(i)).lines) == null) {
                        (items = new String[constants[2]])[constants[0]] = ((MenuCommand) this.items.elementAt(i)).label;
                    }
                    final int itemY = currentY + (rowHeight - items.length * constants[20]) / constants[6] + constants[2] - constants[21];
                    for (int lineIndex = constants[0]; lineIndex < items.length; ++lineIndex) {
                        if (MenuController.editMode) {
                            final boolean itemStartingWith = EntryStore.getInstance().isHighlighted(items[lineIndex]);
                            if (itemStartingWith) {
                                // Highlighted lines switch fonts on the same 10-frame cycle as in
                                // the touch branch.
                                if (MainCanvas.frameCount % constants[17] > constants[11]) {
                                    BitmapFont.footerFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                                } else {
                                    BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.tooltipFont.drawText(graphics, items[lineIndex], listX + i * itemHeight + itemHeight / constants[6] - constants[6], itemY + lineIndex * constants[20], constants[6]);
                        }
                    }
                }
            }
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once per frame, independent of input. Each step is guarded: fling, easing, slide-in,
     * shake decay and the cooldown countdown that fires the selection.
     */
    public final void animate() {
        if (velocity != 0 && !dragging) {
            // Fling moves by velocity / 100 px per tick, and speed then drops to nine tenths.
            // Example: 1000, 900, 810, 729…, zeroed once it falls inside ±100. At a bound only the
            // target is clamped, and the easing below brings drawOffset there.
            scrollOffset += velocity / constants[19];
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            } else {
                drawOffset = scrollOffset;
            }
            velocity = velocity * constants[22] / constants[17];
            if (velocity < constants[19] && velocity > constants[23]) {
                velocity = constants[0];
            }
        }

        // Ease the drawn offset toward the target in fixed-point steps
        if (drawOffset != scrollOffset && !dragging) {
            // The gap is scaled by 4 and added to the 4-bit remainder; a sixteenth of that moves
            // the painted offset, so each tick covers about a quarter of the gap. Example: gap 40
            // → 160 → moves 10; gap 30 → 120 → moves 7, keeping 8. A gap of 1 still closes after
            // four ticks.
            delta = scrollOffset - drawOffset << constants[6];
            subpixel += delta;
            drawOffset += subpixel >> constants[9];
            subpixel &= constants[24];
        }

        // Slide the menu up into place
        if (currentY > baseY) {
            int step;
            // The step is half the remaining distance but at least 1 px. Example: 40 px away moves
            // 20, then 10, then 5.
            if ((step = currentY - baseY >> constants[2]) < constants[2]) {
                step = constants[2];
            }
            currentY -= step;
        }

        if (shakeAmount != 0) {
            // 50 decays 25, 12, 6, 3, 1, 0.
            shakeAmount >>= constants[2];
            if (shakeAmount < 0) {
                shakeAmount = constants[0];
            }
        }

        if (cooldown > 0) {
            // Edit mode is forced off while the countdown runs. At zero the strip closes, and only
            // a selection of 0 or more is executed.
            cooldown -= constants[2];
            MenuController.editMode = constants[0] != 0;

            if (cooldown == 0) {
                active = constants[0] != 0;
                MenuCommand selectedItem;
                if (selectedIndex >= 0 && (selectedItem = (MenuCommand) items.elementAt(selectedIndex)) != null) {
                    selectedItem.execute();
                }
            }
        }
    }

    @Override
    public final void onMessage(final int n, final Object o) {
        if (n == constants[14]) {
            final Entry entry = (Entry) o;
            items.removeAllElements();

            EntryStore.getInstance().remove(entry.name);
            EntryStore.getInstance().entries.removeElement(entry);

            for (int i = constants[0]; i < EntryStore.getInstance().entries.size(); ++i) {
                final Entry remaining = (Entry) EntryStore.getInstance().entries.elementAt(i);
                items.addElement(new MenuCommand(remaining.name, null, constants[25], new Integer(i)));
            }
            items.addElement(new MenuCommand(Texts.firstExtra, null, constants[26], null));
            items.addElement(new MenuCommand(Texts.secondExtra, null, constants[27], null));

            for (int j = constants[0]; j < items.size(); ++j) {
                final MenuCommand item = (MenuCommand) items.elementAt(j);

                if (BitmapFont.tooltipFont.measureWidth(item.label) > this.itemHeight - constants[5]) {
                    item.lines = BitmapFont.tooltipFont.splitLines(item.label, this.itemHeight - constants[5]);
                }
            }

            maxScroll = items.size() * itemHeight - MainCanvas.screenWidth;
            if (maxScroll < 0) {
                maxScroll = constants[0];
            }
            scrollOffset = selectedIndex * itemHeight + itemHeight - MainCanvas.screenWidth / constants[6];

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }

            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            }

            if (selectedIndex == items.size() - constants[2] || selectedIndex == 0) {
                drawOffset = scrollOffset;
            }
        }
    }

    static {
        // The table must be filled first, because instance field initializers and every method
        // index it.
        initConstants();
        normalIcon = MainCanvas.loadImage(TextDecoder.decrypt(""));
        selectedIcon = MainCanvas.loadImage(TextDecoder.decrypt(""));
        messages = new Vector();
    }

    /**
     * Blocks its caller and loops while loaded is true, sleeping 3120 ms before each connection to
     * port 6666. A matching status line leads to reading news, message ids and a server list.
     * Parsing the list and switching screens clears loaded and ends the loop. The outer catch
     * ignores everything, including interrupts, so the loop keeps polling.
     */
    public static void pollServer() {
        while (loaded) {
            try {
                if (!ItemMenu.pollPending) {
                    MainCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final String decrypt = TextDecoder.decrypt("");
                final int port = constants[28];
                // try-with-resources closes the socket at the end of every pass, success or
                // failure.
                try (Socket socket = SyncManager.openSocket(decrypt, port)) {
                    final OutputStream os = socket.getOutputStream();
                    // Auto-flush is on, so println sends the version line at once.
                    final PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), constants[2] != 0);
                    final InputStream is = socket.getInputStream();
                    final BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    // The version line is sent only until a pass authenticates; pollPending then
                    // suppresses the connecting screen on later passes.
                    if (!authenticated) {
                        pw.println(Resources.clientVersion);
                        ItemMenu.pollPending = (constants[2] != 0);
                    }
                    final String response = br.readLine();
                    // A closed stream makes readLine return null, which throws here and is
                    // reported by the inner catch.
                    authenticated = response.trim().equals(TextDecoder.decrypt(""));

                    if (authenticated) {
                        final String author = br.readLine();
                        // A line count that is not a number throws into the same inner catch, so
                        // no news is added on that pass.
                        final int lc = Integer.parseInt(br.readLine());
                        final StringBuffer comment = new StringBuffer();
                        for (int i = constants[0]; i < lc; ++i) {
                            comment.append(br.readLine()).append(TextDecoder.decrypt(""));
                        }
                        final String timestamp = br.readLine();
                        NewsBoard.entries.addElement(author);
                        NewsBoard.entries.addElement(comment.toString());
                        NewsBoard.entries.addElement(timestamp);

                        final String id = br.readLine();
                        final String msgHours = br.readLine();
                        final String[] messageIds = TextUtils.split(msgHours, TextDecoder.decrypt(""));
                        for (int k = constants[0]; k < messageIds.length; ++k) {
                            ItemMenu.messages.addElement(messageIds[k].trim());
                        }

                        MainCanvas.activeDialog = null;
                        try {
                            // Each server entry is split into name, host, port and code, in that
                            // order. The five arrays are replaced before parsing, so an entry with
                            // fewer than four fields or bad numbers leaves them partly filled,
                            // shows a message and keeps loaded true for another pass.
                            final String[] channels = TextUtils.split(id, TextDecoder.decrypt(""));
                            ServerList.names = new String[channels.length];
                            ServerList.hosts = new String[channels.length];
                            ServerList.ports = new short[channels.length];
                            ServerList.codes = new byte[channels.length];
                            ServerList.indices = new int[channels.length];

                            for (int n2 = constants[0]; n2 < channels.length; ++n2) {
                                final String[] channelData = TextUtils.split(channels[n2].trim(), TextDecoder.decrypt(""));
                                ServerList.names[n2] = channelData[constants[0]];
                                ServerList.hosts[n2] = channelData[constants[2]];
                                ServerList.ports[n2] = Short.parseShort(channelData[constants[6]]);
                                ServerList.codes[n2] = Byte.parseByte(channelData[constants[3]]);
                                ServerList.indices[n2] = n2;
                            }

                            ServerList.refresh();
                            Settings.save();
                            MainCanvas.refresh();
                            GameCanvas.gameScreen.show();
                            // Clearing this ends the polling loop after a fully parsed server
                            // list.
                            ItemMenu.loaded = false;
                        } catch (Exception ex2) {
                            MainCanvas.showMessage(TextDecoder.decrypt(""));
                        }
                    } else {
                        // On a failed status check the next line from the server is shown to the
                        // user as the message.
                        MainCanvas.showMessage(br.readLine());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MainCanvas.showMessage(TextDecoder.decrypt(""));
                }
            } catch (Exception ex3) {
                // ignored; the loop polls again
            }
        }
    }

}
