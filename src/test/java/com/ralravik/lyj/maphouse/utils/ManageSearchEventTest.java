/*
 * Checks two static resets in ManageSearchEvent on a FilterHouseEvent. Each test fills the fields
 * the reset should clear, plus roomsOr, which must survive. It then asserts that the cleared
 * strings are empty, the positions are -1 and roomsOr is unchanged.
 */
package com.ralravik.lyj.maphouse.utils;

import static org.junit.Assert.assertEquals;

import com.belrario.common.entity.FilterHouseEvent;

import org.junit.Test;

/** Map search: clearing the subway keeps other filters; moving the map drops the chosen district. */
public class ManageSearchEventTest {

    @Test
    public void cleanSubwayKeepsOtherFilters() {
        FilterHouseEvent event = new FilterHouseEvent();
        event.subWayId = "3";
        event.subStationId = "301";
        event.subwayLinePosition = 2;
        event.districtPositionName = "地铁";
        event.roomsOr = "2";

        ManageSearchEvent.manageSubwayMove(event);

        assertEquals("", event.subWayId);
        assertEquals("", event.subStationId);
        assertEquals(-1, event.subwayLinePosition);
        // Clearing the subway also puts the district label back to the plain area label.
        assertEquals("区域", event.districtPositionName);
        assertEquals("2", event.roomsOr);
    }

    @Test
    public void movingTheMapDropsTheDistrict() {
        FilterHouseEvent event = new FilterHouseEvent();
        event.areaCode = "440305";
        event.areaPosition = 3;
        event.mapSearchType = 2;
        event.comId = "88";
        event.roomsOr = "2";

        ManageSearchEvent.manageMove(event);

        assertEquals("", event.areaCode);
        assertEquals(-1, event.areaPosition);
        // The map search type goes back to 0 along with the district and the community.
        assertEquals(0, event.mapSearchType);
        assertEquals("", event.comId);
        assertEquals("2", event.roomsOr);
    }
}
