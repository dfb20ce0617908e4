/*
 * Drives build sets through the screens opened by the g key: creating a set from the name box,
 * adding blocks from the picker, giving a block, deleting a set, scrolling the set list and
 * clicking the picker's grid. The game starts without a config and is shared by all tests, so sets
 * made in one test stay for the next. Each test first calls hold to close any screen and reset the
 * hotbar.
 */
package com.zaldenia.gui;

import static com.zaldenia.Game.clickOn;
import static com.zaldenia.Game.hand;
import static com.zaldenia.Game.hold;
import static com.zaldenia.Game.items;
import static com.zaldenia.Game.play;
import static com.zaldenia.Game.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldenia.Game;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildSetsTest {
    private static final String SETS = "建築セットを選択してください。";
    private static final String PICKER = "「家」に追加するブロックを選択";

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @Test
    void aSetIsCreatedFilledFromThePickerAndGivesItsBlocks() throws Exception {
        hold("minecraft:stone");
        String shown = play("key g");
        assertEquals(SETS, screen(shown));
        // type puts 家 in the name box, [作成] creates the set, and its [家] button opens it.
        shown = clickOn(clickOn(play("type 家"), "[作成]"), "[家]");
        assertEquals("家 のブロック一覧", screen(shown));
        assertEquals(List.of(), items(shown));
        shown = clickOn(shown, "[ブロックを追加]");
        assertEquals(PICKER, screen(shown));
        shown = clickOn(shown, "minecraft:granite");
        assertEquals("家 のブロック一覧", screen(shown));
        assertEquals(List.of("minecraft:granite"), items(shown));
        // The added block is expected in the config at once, without closing the screen.
        assertTrue(Game.config().contains("\"minecraft:granite\""));
        shown = clickOn(shown, "minecraft:granite");
        // A click on a block in the set gives it and closes the screen.
        assertEquals("none", screen(shown));
        assertEquals("minecraft:granite", hand(shown));
    }

    @Test
    void emptyOrTakenNamesAreIgnoredAndDeleteRemovesTheSet() throws Exception {
        hold("minecraft:stone");
        String shown = clickOn(clickOn(play("key g", "type 庭"), "[作成]"), "[作成]");
        // A set with an empty name would be drawn as [].
        assertFalse(shown.contains("[]"));
        shown = clickOn(play("type 庭"), "[作成]");
        // Occurrences are the pieces minus one: the [庭] button and the box's 庭_ give 2.
        assertEquals(2, shown.split("庭", -1).length - 1, "one set and the name left in the box");
        Matcher row = Pattern.compile("text \\d+,(\\d+) \\[庭]").matcher(shown);
        assertTrue(row.find());
        // A click at x 298 at the 庭 row's height is expected to delete the set, from both the
        // screen and the config.
        assertFalse(play("click 298 " + row.group(1)).contains("[庭]"));
        assertFalse(Game.config().contains("庭"));
    }

    @Test
    void theSetListScrolls() {
        hold("minecraft:stone");
        play("key g");
        // Eight new sets join any left by other tests, pushing s8 below the visible rows.
        for (int i = 1; i <= 8; i++) clickOn(play("type s" + i), "[作成]");
        String shown = play("");
        assertFalse(shown.contains("[s8]"));
        // A negative amount scrolls down, here far enough to bring the last set into view.
        shown = play("scroll 200 100 -10");
        assertTrue(shown.contains("[s8]"));
        assertEquals("s8 のブロック一覧", screen(clickOn(shown, "[s8]")));
    }

    @Test
    void gridClicksOutsideTheGridOnBlankCellsOrOnSlotsScrolledOutPickNothing() {
        hold("minecraft:stone");
        play("key g", "type 門");
        String shown = clickOn(clickOn(clickOn(play(""), "[作成]"), "[門]"), "[ブロックを追加]");
        String picker = PICKER.replace("家", "門");
        // None of these clicks may pick a block, so the picker stays open after each.
        assertEquals(picker, screen(play("click 100 40", "click 330 40")));
        assertEquals(picker, screen(play("scroll 200 100 -1", "click 134 20")));
        shown = play("scroll 200 100 -5", "click 233 220");
        assertEquals(picker, screen(shown));
        assertEquals(List.of("minecraft:sea_lantern"), items(clickOn(shown, "minecraft:sea_lantern")));
    }
}
