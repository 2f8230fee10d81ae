/*
 * Tests the Apollo scheduler against a database that is reloaded from the schema before each test.
 * The helpers insert task rows into bdi_tbl_34, then run either setQueueJobs alone or a whole pass
 * through Apollo.main, and afterwards read back task statuses and the columns that the pass wrote.
 * The cases cover releasing due tasks and their children according to the link kinds in
 * bdi_tbl_33, settling finished loads and processes along with the time of their next run, and
 * writing one notification per finished task. Tests share no rows, but within one test each pass
 * works on the state left by the one before.
 */
package apollo_3350;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import europa_3250.Db;

class ApolloTest {

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	/** Inserts a task and returns its id. */
	static long task(int job, long obj, int status, String runDate, Long parent) throws Exception {
		// The attempt column is always set to 0 and parent may be null for a top-level task. The
		// id is then read back as the maximum id, which is the new row only while ids grow with
		// each insert.
		Db.exec("insert into bdi_tbl_34 (bdi_attrib_511,bdi_attrib_564,bdi_attrib_569,bdi_attrib_565,bdi_attrib_574,bdi_attrib_573) values (?,?,?,?,?,0)",
				job, obj, status, runDate, parent);
		return (Long) Db.one("select max(bdi_attrib_560) from bdi_tbl_34");
	}

	static Object status(long task) throws Exception {
		return Db.one("select bdi_attrib_569 from bdi_tbl_34 where bdi_attrib_560 = ?", task);
	}

	static void pass() throws Exception {
		Apollo.main(new String[0]);
	}

	@Test
	void dueTasksAreReleasedAndChildrenFollowTheirParents() throws Exception {
		// Links job 100 to 200 and job 300 to 400, both with kind 1; job 6000 has no link, so only
		// its own run date decides.
		Db.exec("insert into bdi_tbl_33 values (100,200,1),(300,400,1)");
		long due = task(6000, 1, 1, "2026-01-01 00:00:00", null);
		long later = task(6000, 2, 1, "2099-01-01 00:00:00", null);
		long parent = task(100, 3, 100, "2026-01-01 00:00:00", null);
		long child = task(200, 3, 1, "2026-01-01 00:00:00", parent);
		long waiting = task(300, 4, 1, "2099-01-01 00:00:00", null);
		long waitingChild = task(400, 4, 1, "2026-01-01 00:00:00", waiting);
		Apollo.setQueueJobs();
		// Due task goes from 1 to 3 and the later one stays at 1. The parent at 100 goes to 10 and
		// its child is released to 3 in the same call. The child of a parent that is not yet due
		// stays at 1, even though the child's own run date has passed.
		assertEquals(List.of(3, 1, 10, 3, 1, 1), List.of(status(due), status(later), status(parent), status(child), status(waiting), status(waitingChild)));
	}

	@Test
	void childPropagationFollowsTheLinkKind() throws Exception {
		Db.exec("insert into bdi_tbl_33 values (100,200,1),(100,201,2),(100,202,1),(110,210,1)");
		long done = task(100, 1, 0, "2026-01-01 00:00:00", null);
		long kind1 = task(200, 1, 1, "2026-01-01 00:00:00", done);
		long kind2 = task(201, 1, 1, "2026-01-01 00:00:00", done);
		long failed = task(110, 2, 30, "2026-01-01 00:00:00", null);
		long skipped = task(210, 2, 1, "2026-01-01 00:00:00", failed);
		long running = task(100, 3, 3, "2026-01-01 00:00:00", null);
		long waits = task(202, 3, 1, "2026-01-01 00:00:00", running);
		long unlinked = task(999, 4, 1, "2026-01-01 00:00:00", done);
		Apollo.setQueueJobs();
		// Under a parent at 0, the kind 1 and kind 2 children both reach 3. The child of the
		// parent at 30 goes to 75. The child of the parent at 3 goes from 1 to 2. Job 999 has no
		// bdi_tbl_33 row, so it is released to 3 like a task without a parent.
		assertEquals(List.of(3, 3, 75, 2, 3), List.of(status(kind1), status(kind2), status(skipped), status(waits), status(unlinked)));
	}

	/** An instance with a finished 5100 task at 10 whose 5190 child has status childStatus. */
	static long finishedLoad(long inst, int freq, String days, int childStatus) throws Exception {
		// The end date lies far ahead and the run time is fixed at 07:00, so the next-run checks
		// in the tests below depend only on freq and days.
		Db.exec("insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1713,bdi_attrib_1715,bdi_attrib_1743,bdi_attrib_1765,bdi_attrib_1719) "
				+ "values (?,1,?,?,'2099-12-31','2026-12-17 07:00:00')", inst, freq, days);
		long load = task(5100, inst, 10, "2026-12-17 07:00:00", null);
		task(5190, inst, childStatus, "2026-12-17 07:00:00", load);
		return load;
	}

	@Test
	void finishedLoadsSettleAndTheirInstanceGetsTheNextRun() throws Exception {
		long load = finishedLoad(501, 1, null, 100);
		long failed = finishedLoad(502, 1, null, 25);
		// Its child is job 5053 at 25, not job 5190, and the load is expected to stay at 10. Only
		// a 5190 child settles a load.
		long otherChildFailed = task(5100, 503, 10, "2026-12-17 07:00:00", null);
		task(5053, 503, 25, "2026-12-17 07:00:00", otherChildFailed);
		pass();
		assertEquals(0, status(load));
		// A 5190 child at 25 moves its load from 10 to 11, while a child at 100 settles the load
		// to 0, as asserted above.
		assertEquals(11, status(failed));
		assertEquals(10, status(otherChildFailed));
		Map<String, Object> inst = Db.rows("select * from bdi_tbl_71 where bdi_attrib_1100 = 501").get(0);
		// The instance records the run's 07:00 time and the settled task id. With freq 1 the next
		// run lands one hour later, at 08:00, and bdi_attrib_1713 stays at 1.
		assertEquals("2026-12-17T07:00", inst.get("bdi_attrib_1717").toString());
		assertEquals(load, inst.get("bdi_attrib_1718"));
		assertEquals("2026-12-17T08:00", inst.get("bdi_attrib_1722").toString());
		assertEquals(1, inst.get("bdi_attrib_1713"));
	}

	@Test
	void nextRunFollowsTheFrequency() throws Exception {
		// 2026-12-17 is a Thursday
		finishedLoad(502, 2, "Mon,Wed", 100);
		finishedLoad(503, 3, null, 100);
		finishedLoad(504, 4, null, 100);
		finishedLoad(505, 2, "", 100);
		pass();
		List<String> next = Db.rows("select bdi_attrib_1722 from bdi_tbl_71 order by bdi_attrib_1100").stream()
				.map(r -> String.valueOf(r.get("bdi_attrib_1722"))).toList();
		// From the Thursday 07:00 run, freq 2 with "Mon,Wed" gives the following Monday at 07:00,
		// freq 3 gives the same time a week later, and freq 4 gives the same day one month later.
		// Freq 2 with an empty day list leaves the next run null.
		assertEquals(List.of("2026-12-21T07:00", "2026-12-24T07:00", "2027-01-17T07:00", "null"), next);
	}

	@Test
	void finishedProcessSettlesAndUseCaseCloses() throws Exception {
		// Process 950 belongs to use case 70 with bdi_attrib_994 = 1. Processes 960 and 961 both
		// belong to use case 80 with bdi_attrib_994 = 2. Only 950 and 960 get a task below.
		Db.script("insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (70,1),(80,1);"
				+ "insert into bdi_tbl_45 (bdi_attrib_938,bdi_attrib_440,bdi_attrib_950,bdi_attrib_994) values (950,70,3,1),(960,80,3,2),(961,80,3,2)");
		long run = task(9999, 950, 100, "2026-12-17 06:00:00", null);
		long last = task(9999, 960, 100, "2026-12-17 06:00:00", null);
		// A bdi_tbl_68 row for process 950 whose task id is still null.
		Db.exec("insert into bdi_tbl_68 values (950,null,'2026-12-17 06:00:00')");
		pass();
		assertEquals(0, status(run));
		Map<String, Object> p = Db.rows("select * from bdi_tbl_45 where bdi_attrib_938 = 950").get(0);
		assertEquals("2026-12-17T06:00", p.get("bdi_attrib_967").toString());
		assertEquals(run, p.get("bdi_attrib_969"));
		// The next run is the same weekday and time one week after 06:00, and the process keeps
		// the settled run's time and task id.
		assertEquals("2026-12-24T06:00", p.get("bdi_attrib_979").toString());
		// Use case 80 moves from 1 to 6 while use case 70 stays at 1; in this fixture the two
		// differ only in bdi_attrib_994 on their processes and in 80 having two processes.
		assertEquals(6, Db.one("select bdi_attrib_448 from bdi_tbl_30 where bdi_attrib_440 = 80"));
		assertEquals(1, Db.one("select bdi_attrib_448 from bdi_tbl_30 where bdi_attrib_440 = 70"));
		// After a second pass the null task id in bdi_tbl_68 holds the run's id, and the process
		// still points at the same run.
		pass();
		assertEquals(run, Db.one("select bdi_attrib_560 from bdi_tbl_68"));
		assertEquals(run, Db.one("select bdi_attrib_969 from bdi_tbl_45 where bdi_attrib_938 = 950"));
	}

	@Test
	void finishedTasksAreNotifiedOnce() throws Exception {
		Db.script("insert into bdi_tbl_13 (bdi_attrib_47,bdi_attrib_51,bdi_attrib_52,bdi_attrib_53,bdi_attrib_57) values (5,'Ann','B','Cole','ann@x');"
				+ "insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (70,5);"
				+ "insert into bdi_tbl_45 (bdi_attrib_938,bdi_attrib_440,bdi_attrib_985) values (950,70,5),(951,70,5);"
				+ "insert into bdi_tbl_16 (bdi_attrib_100,bdi_attrib_118) values (2,'admin@x');"
				+ "insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102) values (501,'sales')");
		// A successful run, a failed run and a failed job 5190 task for table 501, each with
		// attempt 0 from task().
		long ok = task(9999, 950, 0, "2026-12-17 06:00:00", null);
		long bad = task(9999, 951, 25, "2026-12-17 06:00:00", null);
		long check = task(5190, 501, 25, "2026-12-17 06:00:00", null);
		// This message is appended to the admin notification body after the table id and name.
		Db.exec("update bdi_tbl_34 set bdi_attrib_572 = 'bad header' where bdi_attrib_560 = ?", check);
		pass();
		Map<String, Object> okRow = Db.rows("select * from bdi_tbl_37 where bdi_attrib_662 = ?", ok).get(0);
		// The recipient name joins the three name parts of user 5 from bdi_tbl_13 with single
		// spaces. User 5 is the owner value in both bdi_tbl_30 and bdi_tbl_45.
		assertEquals("Ann B Cole", okRow.get("bdi_attrib_664"));
		assertEquals("ann@x", okRow.get("bdi_attrib_665"));
		assertEquals("Use Case Successfully Completed", okRow.get("bdi_attrib_666"));
		// The body names the use case, the process and the attempt number, which is 0 here, and
		// the final column is set to 1.
		assertEquals("Use Case Id 70 process id 950 Attempt no 0 Success", okRow.get("bdi_attrib_667"));
		assertEquals(1, okRow.get("bdi_attrib_669"));
		Map<String, Object> badRow = Db.rows("select * from bdi_tbl_37 where bdi_attrib_662 = ?", bad).get(0);
		assertEquals("Alert!! Use Case Failed", badRow.get("bdi_attrib_666"));
		assertEquals("Use Case Id 70 process id 951 Attempt no 0 Failed", badRow.get("bdi_attrib_667"));
		// A failed job 5190 task goes to the ADMIN recipient from bdi_tbl_16 row 2 and names the
		// table from bdi_tbl_49.
		Map<String, Object> admin = Db.rows("select * from bdi_tbl_37 where bdi_attrib_662 = ?", check).get(0);
		assertEquals("ADMIN", admin.get("bdi_attrib_663"));
		assertEquals("admin@x", admin.get("bdi_attrib_665"));
		assertEquals("Alert!! Structural Code Validation Failed", admin.get("bdi_attrib_666"));
		assertEquals("For Table Id = 501, Table name = sales, bad header", admin.get("bdi_attrib_667"));
		// Notified tasks are marked: 0 stays 0 and 25 becomes -25. The next pass adds no rows, so
		// the count stays at 3.
		assertEquals(List.of(0, -25, -25), List.of(status(ok), status(bad), status(check)));
		pass();
		assertEquals(3L, Db.one("select count(*) from bdi_tbl_37"));
		// a NULL attempt number ends the pass with an exception; its connection is closed all the same
		Db.exec("insert into bdi_tbl_34 (bdi_attrib_511,bdi_attrib_564,bdi_attrib_569) values (9999,950,0)");
		// Unlike task(), this insert leaves out bdi_attrib_573, the column that task() always sets
		// to 0.
		pass();
		assertEquals(0L, Db.openConnections());
	}
}
