package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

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
		assertEquals("2026-01-02T10:00", t.get(0).get("bdi_attrib_565").toString());
		assertEquals(1, Db.one("select bdi_attrib_520 from bdi_tbl_32"));
		Db.pass();
		assertEquals(1, Db.tasks().size());
	}
}
