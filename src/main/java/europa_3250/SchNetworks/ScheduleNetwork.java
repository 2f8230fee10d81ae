/*
 * Builds task chains in bdi_tbl_34 over one connection from Europa.getLink(), using the SQL in
 * NetConstants. Each insert returns a generated key, and that key is bound as the parent of the
 * next insert. This gives the chains 2300, 2310, 2320 and 2440, 2500, and, for each bdi_tbl_113
 * row, 2636, 2736, 2836. A key of zero means the insert selected no module, and the children that
 * depend on it are skipped. Once the inserts are done, the update statements mark the pending rows
 * and their modules.
 */
package europa_3250.SchNetworks;

import europa_3250.CommonFunction;
import europa_3250.Europa;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ScheduleNetwork {
	public static void SchNet() {
		int num_2300 = 0;
		int num_2310 = 0;

		int num_2440 = 0;
		int num_2736 = 0;
		int num_2836 = 0;
		int num_2320 = 0;

		Connection metadb = null;
		PreparedStatement ps11 = null;
		PreparedStatement ps2 = null;
		ResultSet rs11 = null;
		ResultSet rs3 = null;
		try {
			metadb = Europa.getLink();
			ps11 = metadb.prepareStatement(NetConstants.network_2410);
			rs11 = ps11.executeQuery();
			while (rs11.next()) {
				/*
				 * Create a Master task from the Network with Next run date set to 23:45:
				 */
				ps2 = metadb.prepareStatement(NetConstants.netgraph_2410_dep, Statement.RETURN_GENERATED_KEYS);
				// A parent of zero makes the 2300 row the root of its chain.
				ps2.setInt(1, 0);
				ps2.setInt(2, rs11.getInt(1));
				ps2.setInt(3, 2300);
				ps2.executeUpdate();
				rs3 = ps2.getGeneratedKeys();
				if (rs3.next()) {
					// This is overwritten on each pass, so after the loop only the last 2300 key
					// remains and the 2310 row is attached to it.
					num_2300 = rs3.getInt(1);
				}
				rs3.close();
				ps2.close();
			}
			ps11.close();

			// Zero means either bdi_tbl_113 returned no rows or the 2300 insert selected no module
			// with bdi_attrib_520 = 0.
			if (num_2300 != 0) {
				/* Create the Dependent task 1 */
				ps2 = metadb.prepareStatement(NetConstants.network_2310_2320_2410_2420, Statement.RETURN_GENERATED_KEYS);
				ps2.setInt(1, num_2300);
				ps2.setInt(2, 2310);
				ps2.executeUpdate();
				rs3 = ps2.getGeneratedKeys();
				if (rs3.next()) {
					num_2310 = rs3.getInt(1);
				}
				ps2.close();
				rs3.close();
			
				if (num_2310 != 0) {
					ps2 = metadb.prepareStatement(NetConstants.network_2310_2320_2410_2420,
							Statement.RETURN_GENERATED_KEYS);
					ps2.setInt(1, num_2310);
					ps2.setInt(2, 2320);
					ps2.executeUpdate();
					rs3 = ps2.getGeneratedKeys();
					if (rs3.next()) {
						num_2320 = rs3.getInt(1);
					}
					ps2.close();
					rs3.close();
				}

			}

			/* Update network modules */
			if (num_2300 != 0) {
				System.out.println("line 275");
				// This runs only when a 2300 row was created and after all network inserts,
				// because it marks only rows still at 99.
				CommonFunction.execTaskSQLs(NetConstants.update_network_modules);
				System.out.println("line 277");
			}

			// The 2440 insert does not depend on the network chain and runs even when no 2300 row
			// was made.
			ps2 = metadb.prepareStatement(NetConstants.event_2440, Statement.RETURN_GENERATED_KEYS);
			ps2.executeUpdate();
			rs3 = ps2.getGeneratedKeys();
			if (rs3.next()) {
				num_2440 = rs3.getInt(1);
			}
			rs3.close();
			ps2.close();
			if (num_2440 != 0){
				ps2 = metadb.prepareStatement(NetConstants.network_2310_2320_2410_2420, Statement.RETURN_GENERATED_KEYS);
				ps2.setInt(1, num_2440);
				// The 2500 row is placed under the 2440 key, and its own key is not used further.
				ps2.setInt(2, 2500);
				ps2.executeUpdate();
				rs3 = ps2.getGeneratedKeys();
				if (rs3.next()) {
					rs3.getInt(1);
				}
				ps2.close();
				rs3.close();
			}

			// Reads bdi_tbl_113 again for a second pass, building the 2636 chain for each row,
			// with that row's value in the JSON.
			PreparedStatement ps3 = metadb.prepareStatement(NetConstants.network_2410);
			ResultSet rs4 = ps3.executeQuery();
			while (rs4.next()) {
				// The root uses netgraph_2410, which takes the same three parameters as the
				// dependent inserts.
				ps2 = metadb.prepareStatement(NetConstants.netgraph_2410, Statement.RETURN_GENERATED_KEYS);
				ps2.setInt(1, 0);
				ps2.setInt(2, rs4.getInt(1));
				ps2.setInt(3, 2636);
				ps2.executeUpdate();
				rs3 = ps2.getGeneratedKeys();
				if (rs3.next()) {
					num_2736 = rs3.getInt(1);
				}
				ps2.close();
				rs3.close();
			
				if (num_2736 != 0) {
					ps2 = metadb.prepareStatement(NetConstants.netgraph_2410_dep, Statement.RETURN_GENERATED_KEYS);
					ps2.setInt(1, num_2736);
					// Each child repeats the same bdi_tbl_113 value, so all three rows of a chain
					// carry the same JSON.
					ps2.setInt(2, rs4.getInt(1));
					ps2.setInt(3, 2736);
					ps2.executeUpdate();
					rs3 = ps2.getGeneratedKeys();
					if (rs3.next()) {
						num_2836 = rs3.getInt(1);
					}
					ps2.close();
					rs3.close();
				}
				if (num_2836 != 0) {
					ps2 = metadb.prepareStatement(NetConstants.netgraph_2410_dep, Statement.RETURN_GENERATED_KEYS);
					ps2.setInt(1, num_2836);
					ps2.setInt(2, rs4.getInt(1));
					ps2.setInt(3, 2836);
					ps2.executeUpdate();
					rs3 = ps2.getGeneratedKeys();
					if (rs3.next()) {
						rs3.getInt(1);
					}
					ps2.close();
					rs3.close();
				}

			}
			ps3.close();
			rs4.close();
			// Marks the event modules 2440 and 2636 and queues their rows, as update_network_modules
			// does for the network modules above.
			CommonFunction.execTaskSQLs(NetConstants.update_event_modules);

		} catch (Exception e) {
			// The message and full stack trace go into one log entry, and nothing is rethrown, so
			// any steps after the failing statement do not run.
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
		} finally {
			// Closing the connection also closes any statement or result set still open on it.
			try {
				if (rs11 != null)
					rs11.close();
				if (metadb != null)
					metadb.close();
			} catch (SQLException e) {
				StringWriter StackTrace = new StringWriter();
				e.printStackTrace(new PrintWriter(StackTrace));
				Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
			}
		}
	}
}
