/*
 * Holds the favorites, build sets and per-family quick orders in one lazily loaded object that is
 * shared through get(). Gson maps the JSON file straight onto the public fields, and a fresh
 * default object is used when the file is missing, unreadable or empty. The mutator methods change
 * the fields in memory and then rewrite the whole file with save(). toggleFavorite, createBuildSet
 * and setQuickOrder always save, while the other three save only when something actually changed.
 */
package com.zaldenia.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * お気に入り・ビルドセット・クイック編集順の保存データ（クライアント専用）。
 *
 * <p>保存先: {@code config/zaldenia.json}
 * <p>内容:
 * <ul>
 *     <li>お気に入り（item ID一覧）</li>
 *     <li>ビルドセット（セット名 → item ID一覧）</li>
 *     <li>クイック編集で変更された表示順（ファミリーID → item ID順）</li>
 * </ul>
 * プレイヤーごとではなくゲームインスタンスごとの設定。マルチプレイで複数ワールドに
 * 接続しても全ワールドで同じお気に入り・ビルドセットが使われる。
 */
public class ClientData {

    /**
     * Pretty printing writes the JSON across indented lines, which keeps the config file readable
     * by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class load inside Fabric's config directory.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("zaldenia.json");

    /** お気に入りブロック（item ID） */
    public Set<String> favorites = new LinkedHashSet<>();

    /** セット名 → item ID一覧 */
    public Map<String, List<String>> buildSets = new LinkedHashMap<>();

    /** ファミリーID → クイック編集で変更された順序（item ID） */
    public Map<String, List<String>> quickOrderOverrides = new LinkedHashMap<>();

    /**
     * Filled on the first get() and kept for the session, so every caller edits the same object,
     * and later reads see those edits before or after they are saved.
     */
    private static ClientData instance;

    public static ClientData get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * A null result from Gson, as with an empty file, and a logged IOException both fall through
     * to a new default object.
     */
    private static ClientData load() {
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                ClientData data = GSON.fromJson(reader, ClientData.class);
                if (data != null) {
                    return data;
                }
            } catch (IOException e) {
                System.err.println("[ZaldeNia] failed to load client data: " + e.getMessage());
            }
        }
        return new ClientData();
    }

    /**
     * Creates the config directory if needed and overwrites the file with the whole current state.
     * On an IOException the failure is only logged, and the data in memory stays as it was.
     */
    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("[ZaldeNia] failed to save client data: " + e.getMessage());
        }
    }

    // --- お気に入り ---

    public void toggleFavorite(String itemId) {
        // remove returns false when the ID was absent, so one call flips the state: absent becomes
        // added, present becomes removed.
        if (!favorites.remove(itemId)) {
            favorites.add(itemId);
        }
        save();
    }

    public boolean isFavorite(String itemId) {
        return favorites.contains(itemId);
    }

    // --- ビルドセット ---

    public void createBuildSet(String name) {
        // An existing set keeps its items, yet the file is still rewritten.
        buildSets.putIfAbsent(name, new ArrayList<>());
        save();
    }

    public void addToBuildSet(String setName, String itemId) {
        // A missing set is created on the fly. A duplicate ID leaves the list unchanged, and
        // nothing is saved.
        List<String> list = buildSets.computeIfAbsent(setName, k -> new ArrayList<>());
        if (!list.contains(itemId)) {
            list.add(itemId);
            save();
        }
    }

    public void removeFromBuildSet(String setName, String itemId) {
        List<String> list = buildSets.get(setName);
        // A missing set or an absent ID changes nothing and skips the save.
        if (list != null && list.remove(itemId)) {
            save();
        }
    }

    public void deleteBuildSet(String setName) {
        // Saves only when a set of that name existed.
        if (buildSets.remove(setName) != null) {
            save();
        }
    }

    // --- クイック編集 ---

    public void setQuickOrder(String familyId, List<String> orderedItemIds) {
        // The list is copied, so later changes to the caller's list do not alter the stored order.
        quickOrderOverrides.put(familyId, new ArrayList<>(orderedItemIds));
        save();
    }

    public List<String> getQuickOrder(String familyId) {
        // Returns the stored list itself, or null when the family has no override.
        return quickOrderOverrides.get(familyId);
    }
}
