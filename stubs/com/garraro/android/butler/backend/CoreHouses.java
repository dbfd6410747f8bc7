// Part of the stand-in for the app's backend server (see BackendServer): the houses and communities that the core paths show (home page, recommendations, messages), read from the other parts' tables.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tables "esf", "zf", "xf" and "communities" of the other parts at request time. The cards hold the field names of the app's ESFEntity, ZFEntity, XFEntity
 * and XQEntity besides the plain fields of the tables.
 */
final class CoreHouses {

    private CoreHouses() {
    }

    static List<JSONObject> communities(Db db) {
        return db.rows("communities");
    }

    static JSONObject community(Db db, Object id) {
        return db.find("communities", "id", id);
    }

    /** Second-hand homes as ESFEntity cards. */
    static List<JSONObject> esf(Db db) {
        return houses(db, "esf");
    }

    /** Rentals as ZFEntity cards. */
    static List<JSONObject> zf(Db db) {
        return houses(db, "zf");
    }

    private static List<JSONObject> houses(Db db, String table) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject row : db.rows(table)) {
            cards.add(house(db, row));
        }
        return cards;
    }

    /** New-home projects as XFEntity cards. */
    static List<JSONObject> xf(Db db) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject row : db.rows("xf")) {
            JSONObject card = Area.copy(row);
            fill(card, "latitude", row.get("lat"));
            fill(card, "longitude", row.get("lng"));
            cards.add(card);
        }
        return cards;
    }

    /** The card of one house row: houseId, comId, comName and the position under the entity's names. */
    static JSONObject house(Db db, JSONObject row) {
        JSONObject card = Area.copy(row);
        fill(card, "houseId", row.get("id"));
        fill(card, "comId", row.get("communityId"));
        fill(card, "latitude", row.get("lat"));
        fill(card, "longitude", row.get("lng"));
        JSONObject community = community(db, card.get("comId"));
        if (community != null) {
            fill(card, "comName", community.get("name"));
        }
        if (card.get("saleUnitPrice") == null && card.getDouble("salePrice") != null && card.getDoubleValue("buildingArea") > 0) {
            card.put("saleUnitPrice", Math.round(card.getDouble("salePrice") * 10000 / card.getDouble("buildingArea")));
        }
        return card;
    }

    /** The house of a type (1 rental, 2 second-hand, as the app's houseType) and id, or null. */
    static JSONObject house(Db db, int houseType, Object houseId) {
        for (JSONObject card : houseType == 1 ? zf(db) : esf(db)) {
            if (Db.same(card.get("houseId"), houseId)) {
                return card;
            }
        }
        return null;
    }

    private static void fill(JSONObject card, String field, Object value) {
        if (card.get(field) == null && value != null) {
            card.put(field, value);
        }
    }
}
