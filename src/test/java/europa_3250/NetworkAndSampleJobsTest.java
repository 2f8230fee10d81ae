/*
 * Tests two steps of a pass: building task chains per network, and registering source tables of a
 * sample ingestion. Keys are generated once for the class because the sample case stores an
 * RSA-encrypted SFTP connection, and the pass is expected to read the directory out of it. child()
 * both finds and checks a task: exactly one of the job under the given parent, at status 1. Each
 * test starts from a reloaded schema, and a second pass must leave the counts unchanged.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkAndSampleJobsTest {

	@BeforeAll
	static void keys() throws Exception {
		RSAKeysGenerator.main(new String[0]);
	}

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	/** The one task of a job whose parent is the given task id. */
	static Map<String, Object> child(int job, Object parent) throws Exception {
		List<Map<String, Object>> r = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = ? and bdi_attrib_574 = ?", job, parent);
		assertEquals(1, r.size(), job + " under " + parent);
		assertEquals(1, r.get(0).get("bdi_attrib_569"));
		return r.get(0);
	}

	@Test
	void networksGetTheirTaskChains() throws Exception {
		// Two networks, with ids 1 and 2, in bdi_tbl_113, and three chains: 2300 to 2310 to 2320,
		// 2440 to 2500, and 2636 to 2736 to 2836.
		Db.script("insert into bdi_tbl_113 values (1),(2);"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_520) values (2300,24,0),(2310,24,0),(2320,24,0),"
				+ "(2440,24,0),(2500,24,0),(2636,24,0),(2736,24,0),(2836,24,0);"
				+ "insert into bdi_tbl_33 values (2300,2310,1),(2310,2320,1),(2440,2500,1),(2636,2736,1),(2736,2836,1)");
		Db.pass();
		List<Map<String, Object>> heads = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = 2300 order by bdi_attrib_560");
		// Job 2300 gets two tasks, and the second one heads the 2310 to 2320 chain.
		assertEquals(2, heads.size());
		child(2320, child(2310, heads.get(1).get("bdi_attrib_560")).get("bdi_attrib_560"));
		List<Map<String, Object>> events = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = 2440");
		assertEquals(1, events.size());
		child(2500, events.get(0).get("bdi_attrib_560"));
		List<Map<String, Object>> nets = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = 2636 order by bdi_attrib_560");
		assertEquals(2, nets.size());
		for (int i = 0; i < 2; i++) {
			// Each network's chain of three tasks carries the same argument, with the network id
			// as a string.
			String arg = "{\"bdi_attrib_2247\":\"" + (i + 1) + "\"}";
			assertEquals(arg, nets.get(i).get("bdi_attrib_562"));
			Map<String, Object> t2736 = child(2736, nets.get(i).get("bdi_attrib_560"));
			assertEquals(arg, t2736.get("bdi_attrib_562"));
			assertEquals(arg, child(2836, t2736.get("bdi_attrib_560")).get("bdi_attrib_562"));
		}
		// The first 2300 task runs at 23:45, the same time the event task gets below.
		assertEquals(true, heads.get(0).get("bdi_attrib_565").toString().endsWith("T23:45"));
		// The total is 12: two 2300 tasks plus the 2310 and 2320 chain, the 2440 event and its
		// 2500 child, and three tasks for each of the two networks.
		assertEquals(12, Db.tasks().size());
		Db.pass();
		assertEquals(12, Db.tasks().size());
	}

	@Test
	void withNoNetworksTheEventStillGetsItsTask() throws Exception {
		Db.script("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_520) values (2440,24,0),(2500,24,0);"
				+ "insert into bdi_tbl_33 values (2440,2500,1)");
		Db.pass();
		Map<String, Object> event = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = 2440").get(0);
		// With no bdi_tbl_113 rows, the event task is still queued at 23:45 and its child still
		// follows.
		assertEquals(true, event.get("bdi_attrib_565").toString().endsWith("T23:45"));
		child(2500, event.get("bdi_attrib_560"));
	}

	@Test
	void sampleIngestionTablesAreRegistered() throws Exception {
		// Platform 11 holds an encrypted connection whose directory is expected to land on its
		// instances.
		Db.exec("insert into bdi_tbl_41 (bdi_attrib_800,bdi_attrib_801,bdi_attrib_815) values (11,'Oracle',?)",
				Db.encrypt("{\"host\":\"sftp1\",\"directory\":\"/data/in\"}"));
		// platform 12 has no stored SFTP connection; 81 and 82 share the new platform 11
		Db.script("insert into bdi_tbl_41 (bdi_attrib_800,bdi_attrib_801) values (12,'Files');"
				+ "insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_872,bdi_attrib_880,bdi_attrib_881,bdi_attrib_899) "
				+ "values (81,11,'orders',2,1,'orders_sample.csv'),(82,11,'items',2,1,'items.csv'),(83,12,'logs',2,1,'logs.csv'),(84,13,'lost',2,1,'lost.csv');"
				+ "insert into bdi_tbl_44 (bdi_attrib_871,bdi_attrib_910,bdi_attrib_911,bdi_attrib_912,bdi_attrib_920,bdi_attrib_921,bdi_attrib_924) "
				+ "values (81,1,'id','int',1,10,'the key'),(81,2,'name','varchar',2,50,null),(82,3,'sku','int',1,10,null),(83,4,'line','varchar',1,50,null),(84,5,'at','date',1,10,null)");
		Db.pass();
		// The group name is built from the platform name, here Oracle, as Sample Oracle
		// Ingestions.
		assertEquals("Sample Oracle Ingestions", Db.one("select bdi_attrib_1681 from bdi_tbl_69 where bdi_attrib_800 = 11"));
		// Tables 81 and 82 are on the same platform and share one bdi_attrib_1700 value.
		assertEquals(1L, Db.one("select count(distinct bdi_attrib_1700) from bdi_tbl_71 where bdi_attrib_871 in (81,82)"));
		// Platform 12 has no stored connection, so the directory is stored as an empty string.
		assertEquals("", Db.one("select bdi_attrib_1768 from bdi_tbl_71 where bdi_attrib_871 = 83"));
		Map<String, Object> table = Db.rows("select * from bdi_tbl_49 where bdi_attrib_871 = 81").get(0);
		// The table's name wraps the source name as Sample_<name>_Ingestion.
		assertEquals("Sample_orders_Ingestion", table.get("bdi_attrib_1102"));
		Map<String, Object> inst = Db.rows("select * from bdi_tbl_71 where bdi_attrib_871 = 81").get(0);
		assertEquals(table.get("bdi_attrib_1100"), inst.get("bdi_attrib_1100"));
		assertEquals(4, inst.get("bdi_attrib_1727"));
		// The directory comes from the decrypted JSON of platform 11.
		assertEquals("/data/in", inst.get("bdi_attrib_1768"));
		// All five columns, across the four tables, are copied in column-id order.
		assertEquals(List.of("id", "name", "sku", "line", "at"), List.of(Db.rows("select bdi_attrib_1364 from bdi_tbl_57 order by bdi_attrib_910").stream()
				.map(r -> r.get("bdi_attrib_1364")).toArray()));
		assertEquals("the key", Db.one("select bdi_attrib_1373 from bdi_tbl_57 where bdi_attrib_910 = 1"));
		// table 84's platform 13 has no bdi_tbl_41 row; it is registered all the same
		assertEquals(1L, Db.one("select count(*) from bdi_tbl_71 where bdi_attrib_871 = 84"));
		// Table 81 has two columns, so it gets two bdi_tbl_72 rows.
		assertEquals(2L, Db.one("select count(*) from bdi_tbl_72 where bdi_attrib_871 = 81"));
		Db.pass();
		// After the second pass the counts stay at four tables, four instances, five columns and
		// three groups, so nothing is registered twice.
		assertEquals(4L, Db.one("select count(*) from bdi_tbl_49"));
		assertEquals(4L, Db.one("select count(*) from bdi_tbl_71"));
		assertEquals(5L, Db.one("select count(*) from bdi_tbl_57"));
		assertEquals(3L, Db.one("select count(*) from bdi_tbl_69"));
	}
}
