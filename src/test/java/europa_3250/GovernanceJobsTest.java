/*
 * Tests the governance step of a Europa pass. Rows in several object tables that hold particular
 * state values should each get a queued task of job 8100, 9100, 9200 or 9300 and a timestamp on
 * their own row, and a second pass should add nothing. Before each test the schema is reloaded,
 * one bdi_tbl_16 row with id 2 is added, whose id then shows up in the task arguments, and the
 * four job definitions are added with bdi_attrib_520 at 0.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GovernanceJobsTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
		Db.script("insert into bdi_tbl_16 (bdi_attrib_100) values (2);"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_520) values (8100,0),(9100,0),(9200,0),(9300,0)");
	}

	static List<Map<String, Object>> tasks(int job) throws Exception {
		return Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = ? order by bdi_attrib_560", job);
	}

	static void assertStamped(String table, String stamp, String key, Object id) throws Exception {
		// The table and column names are joined into the SQL text and only the id is bound. Db.one
		// fails unless exactly one row matches, so a missing row fails just as a null stamp does.
		assertNotNull(Db.one("select " + stamp + " from " + table + " where " + key + " = ?", id), table + " " + id);
	}

	@Test
	void pendingRequestsGetGovernanceTasks() throws Exception {
		Db.script("insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (31,99);"
				+ "insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1713) values (41,99);"
				+ "insert into bdi_tbl_15 (bdi_attrib_78,bdi_attrib_47,bdi_attrib_80) values (1,51,'99')");
		Db.pass();
		List<Map<String, Object>> t = tasks(8100);
		assertEquals(3, t.size());
		// Each argument carries the object's id under its own key, the bdi_tbl_16 id 2 and a code
		// that differs by source table: 1 for bdi_tbl_30, 2 for bdi_tbl_71 and 5 for bdi_tbl_15,
		// where the key is user_id.
		assertEquals("{\"bdi_attrib_440\":31,\"bdi_attrib_100\":2,\"bdi_attrib_401\":1}", t.get(0).get("bdi_attrib_562"));
		assertEquals("{\"bdi_attrib_1100\":41,\"bdi_attrib_100\":2,\"bdi_attrib_401\":2}", t.get(1).get("bdi_attrib_562"));
		assertEquals("{\"user_id\":51,\"bdi_attrib_100\":2,\"bdi_attrib_401\":5}", t.get(2).get("bdi_attrib_562"));
		for (Map<String, Object> r : t)
			assertEquals(1, r.get("bdi_attrib_569"));
		assertStamped("bdi_tbl_30", "bdi_attrib_464", "bdi_attrib_440", 31);
		assertStamped("bdi_tbl_71", "bdi_attrib_1719", "bdi_attrib_1100", 41);
		assertStamped("bdi_tbl_15", "bdi_attrib_81", "bdi_attrib_47", 51);
		// A second pass must not queue another 8100 task for the same three objects.
		Db.pass();
		assertEquals(3, tasks(8100).size());
	}

	@Test
	void newObjectsAwaitingApprovalAreStampedAndQueue9100() throws Exception {
		Db.script("insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (32,2);"
				+ "insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1713) values (42,11);"
				+ "insert into bdi_tbl_26 (bdi_attrib_47,bdi_attrib_342,bdi_attrib_388) values (61,1,2);"
				+ "insert into bdi_tbl_13 (bdi_attrib_47,bdi_attrib_58) values (71,2);"
				// a request without an id: its stamp changes no row
				+ "insert into bdi_tbl_15 (bdi_attrib_47,bdi_attrib_80) values (52,'G')");
		Db.pass();
		List<Map<String, Object>> t = tasks(9100);
		// The four objects, from four tables, share one 9100 task whose argument holds only the
		// bdi_tbl_16 id.
		assertEquals(1, t.size());
		assertEquals("{\"bdi_attrib_100\":2}", t.get(0).get("bdi_attrib_562"));
		assertEquals(1, t.get(0).get("bdi_attrib_569"));
		assertStamped("bdi_tbl_30", "bdi_attrib_464", "bdi_attrib_440", 32);
		assertStamped("bdi_tbl_71", "bdi_attrib_1719", "bdi_attrib_1100", 42);
		assertStamped("bdi_tbl_26", "bdi_attrib_389", "bdi_attrib_47", 61);
		assertStamped("bdi_tbl_13", "bdi_attrib_69", "bdi_attrib_47", 71);
		Db.pass();
		assertEquals(1, tasks(9100).size());
	}

	@Test
	void pendingNotificationsQueue9200() throws Exception {
		Db.pass();
		assertEquals(0, tasks(9200).size());
		// One notification at 0 and one at 1; only the first counts as pending.
		Db.exec("insert into bdi_tbl_37 (bdi_attrib_669) values (0),(1)");
		Db.pass();
		assertEquals(1, tasks(9200).size());
		assertEquals(1, tasks(9200).get(0).get("bdi_attrib_569"));
		// The pending row gets bdi_attrib_670 = 1, and the next pass then queues no second 9200
		// task.
		assertEquals(1, Db.one("select bdi_attrib_670 from bdi_tbl_37 where bdi_attrib_669 = 0"));
		Db.pass();
		assertEquals(1, tasks(9200).size());
	}

	@Test
	void objectsMarkedForRemovalAreStampedAndQueue9300() throws Exception {
		Db.script("insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (33,3);"
				+ "insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1713) values (43,12);"
				+ "insert into bdi_tbl_13 (bdi_attrib_47,bdi_attrib_58) values (72,3);"
				+ "insert into bdi_tbl_15 (bdi_attrib_78,bdi_attrib_47,bdi_attrib_80) values (3,53,'P')");
		Db.pass();
		List<Map<String, Object>> t = tasks(9300);
		// Checks only for at least one task, since the exact count of 9300 tasks is not pinned
		// down here.
		assertEquals(true, t.size() >= 1);
		assertEquals("{\"bdi_attrib_100\":2}", t.get(0).get("bdi_attrib_562"));
		assertEquals(1, t.get(0).get("bdi_attrib_569"));
		assertStamped("bdi_tbl_30", "bdi_attrib_464", "bdi_attrib_440", 33);
		assertStamped("bdi_tbl_71", "bdi_attrib_1719", "bdi_attrib_1100", 43);
		assertStamped("bdi_tbl_13", "bdi_attrib_69", "bdi_attrib_47", 72);
		assertStamped("bdi_tbl_15", "bdi_attrib_81", "bdi_attrib_78", 3);
		// a use case alone queues one task more
		int before = tasks(9300).size();
		Db.exec("insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (34,3)");
		Db.pass();
		assertEquals(before + 1, tasks(9300).size());
	}
}
