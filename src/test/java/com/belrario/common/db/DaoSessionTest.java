/*
 * Checks that region and subway records written through the generated DAOs read back correctly,
 * using an in-memory database built fresh for each test. A city finds its districts and their
 * places by matching codes. A replace keyed on a line id keeps a single row. Each test clears the
 * session before reading, so the queries read stored rows and not entities still cached in memory.
 */
package com.belrario.common.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // A null name opens an in-memory database with the full current schema.
        session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null)
                .getWritableDb()).newSession();
    }

    /** The synced region tree is stored flat and read back through the city's districts. */
    @Test
    public void storedCityResolvesItsDistrictsAndPlaces() {
        // The city code SH is the parent code of the Pudong district, and that district's code
        // SH01 is the parent code of the place. The SZ district shares no code with the city and
        // must not come back.
        CityRecord city = new CityRecord(null, "上海", "0", "SH", "shanghai", 121.4, 31.2, 1L, 1L, "SZ@HZ");
        AreaRecord pudong = new AreaRecord(null, "浦东", "SH", "SH01", "pudong", 121.5, 31.2, 1L, 1L);
        AreaRecord other = new AreaRecord(null, "南山", "SZ", "SZ01", "nanshan", 113.9, 22.5, 1L, 1L);
        PlaceRecord place = new PlaceRecord(null, "陆家嘴", "SH01", "SH0101", "lujiazui", 121.5, 31.2, 1L, 1L);
        session.getCityRecordDao().insertOrReplaceInTx(Arrays.asList(city));
        session.getAreaRecordDao().insertOrReplaceInTx(Arrays.asList(pudong, other));
        session.getPlaceRecordDao().insertOrReplaceInTx(Arrays.asList(place));
        // Drops cached entities so the lookups below have to read the rows back.
        session.clear();

        CityRecord stored = session.getCityRecordDao().queryBuilder()
                .where(CityRecordDao.Properties.Code.eq("SH")).unique();
        List<AreaRecord> areas = stored.getChildRegions();
        // Exactly one district, because the other district row carries parent code SZ.
        assertEquals(1, areas.size());
        assertEquals("浦东", areas.get(0).getName());
        assertEquals("陆家嘴", areas.get(0).getChildRegions().get(0).getName());
        assertEquals("SZ@HZ", stored.getAroundCodes());
    }

    /** A replace with the same unique line id overwrites the stored line instead of adding one. */
    @Test
    public void subwayLineIsReplacedByItsId() {
        // Both rows have line id 7 and a null row key, so the second write must overwrite the
        // first. The query below then finds one line, with the newer name.
        session.getSubwayRecordDao().insertOrReplace(new SubwayRecord(null, 7L, "2号线", "SH", 1L, 1L, null, null));
        session.getSubwayRecordDao().insertOrReplace(new SubwayRecord(null, 7L, "2号线(新)", "SH", 2L, 2L, null, null));
        // The station's line id 7 is what links it to the line that is read back.
        session.getSubwayStationRecordDao().insertOrReplace(new SubwayStationRecord(null, 70L, "静安寺", 31.2, 121.4, 7L, 1, 1L, 1L));
        session.clear();

        List<SubwayRecord> lines = session.getSubwayRecordDao().queryBuilder()
                .where(SubwayRecordDao.Properties.CityCode.eq("SH")).list();
        assertEquals(1, lines.size());
        assertEquals("2号线(新)", lines.get(0).getName());
        assertEquals("静安寺", lines.get(0).getSubwayStations().get(0).getName());
    }
}
