/*
 * Tests how a pass turns job definitions in bdi_tbl_32 into queued tasks. A due definition with
 * bdi_attrib_520 at 0 yields one task at status 1 and its flag becomes 1. Dependents linked
 * through bdi_tbl_33 get tasks chained to their parents' tasks. The interval code in
 * bdi_attrib_518, together with the count in bdi_attrib_523, sets each task's run date or stops
 * the queueing.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MasterJobsTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void dueMasterDefinitionBecomesOneQueuedTask() throws Exception {
		Db.exec("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_520,bdi_attrib_517) values (6000,24,0,'2026-01-01 10:00:00')");
		Db.pass();
		List<Map<String, Object>> t = Db.tasks();
		assertEquals(1, t.size());
		assertEquals(6000, t.get(0).get("bdi_attrib_511"));
		assertEquals(1, t.get(0).get("bdi_attrib_569"));
		// Code 24 with a 10:00 start gives a run date one day later at 10:00.
		assertEquals("2026-01-02T10:00", t.get(0).get("bdi_attrib_565").toString());
		assertEquals(1, Db.one("select bdi_attrib_520 from bdi_tbl_32"));
		// The flag is now 1, and a second pass adds no task.
		Db.pass();
		assertEquals(1, Db.tasks().size());
	}

	@Test
	void dependentJobsFollowTheirParentsLevelByLevel() throws Exception {
		// Only job 100 has a start time; jobs 200 and 300 have none, yet they still get tasks as
		// children through bdi_tbl_33.
		Db.exec("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_520,bdi_attrib_517) values (100,24,0,'2026-01-01 10:00:00'),(200,24,0,null),(300,24,0,null)");
		Db.exec("insert into bdi_tbl_33 values (100,200,1),(200,300,1)");
		Db.pass();
		List<Map<String, Object>> t = Db.tasks();
		assertEquals(3, t.size());
		assertEquals(List.of(100, 200, 300), List.of(t.get(0).get("bdi_attrib_511"), t.get(1).get("bdi_attrib_511"), t.get(2).get("bdi_attrib_511")));
		assertEquals(t.get(0).get("bdi_attrib_560"), t.get(1).get("bdi_attrib_574"));
		assertEquals(t.get(1).get("bdi_attrib_560"), t.get(2).get("bdi_attrib_574"));
		for (Map<String, Object> r : t)
			assertEquals(1, r.get("bdi_attrib_569"));
		assertEquals(3L, Db.one("select count(*) from bdi_tbl_32 where bdi_attrib_520 = 1"));
	}

	@Test
	void intervalCodesSetTheRunDateAndRunCapsStopTheQueue() throws Exception {
		Db.exec("insert into bdi_tbl_16 (bdi_attrib_100) values (2)");
		Db.exec("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_523,bdi_attrib_520,bdi_attrib_517) values "
				+ "(601,6,4,0,'2026-01-01 10:00:00'),(602,6,5,0,'2026-01-01 10:00:00'),(603,25,52,0,'2026-01-01 10:00:00'),"
				+ "(604,25,53,0,'2026-01-01 10:00:00'),(605,28,0,0,'2026-01-01 10:00:00'),(606,30,0,0,'2026-01-01 10:00:00'),"
				+ "(607,31,0,0,'2026-01-01 10:00:00'),(6055,24,0,0,'2026-01-01 10:00:00'),(9100,24,0,0,'2026-01-01 10:00:00')");
		Db.pass();
		Map<Integer, String> runDates = new TreeMap<>();
		for (Map<String, Object> r : Db.tasks())
			runDates.put((Integer) r.get("bdi_attrib_511"), r.get("bdi_attrib_565").toString());
		// From 10:00: code 6 with count 4 gives 16:00, six hours on, and raises the count to 5,
		// while code 6 with count 5 queues nothing. Code 25 with 52 gives one week on, and with 53
		// nothing. Code 28 gives 10:10, code 30 gives 10:01, code 24 gives one day on, and code 31
		// queues nothing.
		assertEquals(Map.of(601, "2026-01-01T16:00", 603, "2026-01-08T10:00", 605, "2026-01-01T10:10", 606, "2026-01-01T10:01",
				6055, "2026-01-02T10:00", 9100, "2026-01-02T10:00"), runDates);
		assertEquals(5, Db.one("select bdi_attrib_523 from bdi_tbl_32 where bdi_attrib_511 = 601"));
		assertEquals("{\"bdi_attrib_100\":2}", Db.one("select bdi_attrib_562 from bdi_tbl_34 where bdi_attrib_511 = 9100"));
		// Job 9100's argument holds the bdi_tbl_16 id, while job 6055's argument begins with a
		// run_date key.
		assertEquals(true, Db.one("select bdi_attrib_562 from bdi_tbl_34 where bdi_attrib_511 = 6055").toString().startsWith("{\"run_date\":\""));
	}
}
