/*
 * Builds every statistics dataset for one user and date range and returns them bundled in a
 * StatsChartData. execute borrows one connection from the pool and runs all StatsMdl queries plus
 * the pay group list query. It closes the connection in a finally block before any dataset is
 * built. It then turns each StatsBean result list into a JFreeChart pie or category dataset,
 * labelling null names with the localized unselected text. The per-group result lists are stored
 * in the same order as the group list, and that shared index matches each list to its group name.
 */
package audit.stats;

import brisafen.Utf8ResourceBundle;

import audit.common.GlobalConstant;
import audit.common.ListAct;
import audit.paygroup.PayGroupBean;
import audit.paygroup.PayGroupMdl;

import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

import snaq.db.ConnectionPool;

public class StatsListAct implements ListAct {

    /**
     * activeUser, from and to are passed unchanged to every query. A failing query propagates as
     * an Exception after the connection is closed, so no partial StatsChartData is returned.
     */
    public StatsChartData execute(ConnectionPool pool, int activeUser,
            Date from, Date to) throws Exception {
        Connection conn = pool.getConnection();

        StatsChartData scd = new StatsChartData();

        // Declared outside the try so the conversion phase can read them after the connection has
        // been closed.
        List<?> personOutList = null;
        List<?> personInList = null;
        List<?> typeOutList = null;
        List<?> typeInList = null;
        List<?> groupOutList = null;
        List<?> groupInList = null;
        List<?> groupNamesList = null;

        // Parallel to groupNamesList: entry i holds the results for group i, added in the loop
        // below.
        List<List<?>> singleGroupPersonOutList = new ArrayList<List<?>>();
        List<List<?>> singleGroupPersonInList = new ArrayList<List<?>>();
        List<List<?>> singleGroupTypeOutList = new ArrayList<List<?>>();
        List<List<?>> singleGroupTypeInList = new ArrayList<List<?>>();

        List<?> dateOutList = null;
        List<?> dateInList = null;

        try {
            // The same literal 10 is passed to each ranked loader; the two date loaders take no
            // such argument.
            personOutList = StatsMdl.loadPersonOutStat(conn, activeUser, 10,
                    from, to);

            personInList = StatsMdl.loadPersonInStat(conn, activeUser, 10,
                    from, to);

            typeOutList = StatsMdl.loadTypeOutStat(conn, activeUser, 10, from,
                    to);

            typeInList = StatsMdl.loadTypeInStat(conn, activeUser, 10, from, to);

            groupOutList = StatsMdl.loadGroupOutStat(conn, activeUser, 10,
                    from, to);

            groupInList = StatsMdl
                    .loadGroupInStat(conn, activeUser, 10, from, to);

            dateOutList = StatsMdl.loadDateOutStat(conn, activeUser, from, to);

            dateInList = StatsMdl.loadDateInStat(conn, activeUser, from, to);

            // Read on the same connection; its order fixes the index used by the four per-group
            // lists.
            groupNamesList = PayGroupMdl.loadPayGroupList(conn, activeUser);

            // Runs four queries per group, so the query count grows with the number of groups:
            // with 3 groups this loop adds 12 queries to the 9 already run.
            for (int i = 0; i < groupNamesList.size(); i++) {
                int groupId = ((PayGroupBean) groupNamesList.get(i)).getId();

                singleGroupPersonOutList.add(StatsMdl
                        .loadSingleGroupPersonOutStat(conn, activeUser,
                                groupId, 10, from, to));

                singleGroupPersonInList.add(StatsMdl
                        .loadSingleGroupPersonInStat(conn, activeUser, groupId,
                                10, from, to));

                singleGroupTypeOutList.add(StatsMdl.loadSingleGroupTypeOutStat(
                        conn, activeUser, groupId, 10, from, to));

                singleGroupTypeInList.add(StatsMdl.loadSingleGroupTypeInStat(
                        conn, activeUser, groupId, 10, from, to));
            }
        } finally {
            // Runs even when a query throws, releasing the connection; nothing after this line
            // touches the database.
            conn.close();
        }

        DefaultPieDataset personOutDataset = new DefaultPieDataset();
        DefaultPieDataset personInDataset = new DefaultPieDataset();

        DefaultPieDataset typeOutDataset = new DefaultPieDataset();
        DefaultPieDataset typeInDataset = new DefaultPieDataset();

        DefaultPieDataset groupOutDataset = new DefaultPieDataset();
        DefaultPieDataset groupInDataset = new DefaultPieDataset();

        Map<String, DefaultPieDataset> singleGroupPersonOutDatasets = new HashMap<String, DefaultPieDataset>();
        Map<String, DefaultPieDataset> singleGroupPersonInDatasets = new HashMap<String, DefaultPieDataset>();
        Map<String, DefaultPieDataset> singleGroupTypeOutDatasets = new HashMap<String, DefaultPieDataset>();
        Map<String, DefaultPieDataset> singleGroupTypeInDatasets = new HashMap<String, DefaultPieDataset>();
        DefaultCategoryDataset dateOutDataset = new DefaultCategoryDataset();
        DefaultCategoryDataset dateInDataset = new DefaultCategoryDataset();

        // The bundle is needed only for the label that replaces a null name.
        ResourceBundle rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);

        // DefaultPieDataset.setValue replaces the value of an existing key. Two rows with a null
        // name or with equal names therefore leave only the last sum: rows (null, 5) and (null, 7)
        // give one unselected slice of 7.
        for (int i = 0; i < personOutList.size(); i++) {
            StatsBean bean = (StatsBean) personOutList.get(i);

            personOutDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        for (int i = 0; i < personInList.size(); i++) {
            StatsBean bean = (StatsBean) personInList.get(i);

            personInDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        for (int i = 0; i < typeOutList.size(); i++) {
            StatsBean bean = (StatsBean) typeOutList.get(i);

            typeOutDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        for (int i = 0; i < typeInList.size(); i++) {
            StatsBean bean = (StatsBean) typeInList.get(i);

            typeInDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        for (int i = 0; i < groupOutList.size(); i++) {
            StatsBean bean = (StatsBean) groupOutList.get(i);

            groupOutDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        for (int i = 0; i < groupInList.size(); i++) {
            StatsBean bean = (StatsBean) groupInList.get(i);

            groupInDataset.setValue(bean.getName() == null ? rb
                    .getString("app.misc.unSel") : bean.getName(), bean
                    .getSumTotal());
        }

        // Index i lines up groupNamesList with the four per-group lists filled earlier, so both
        // loops depend on the same list order.
        for (int i = 0; i < groupNamesList.size(); i++) {
            String groupName = ((PayGroupBean) groupNamesList.get(i)).getName();
            DefaultPieDataset perOutTmpDataset = new DefaultPieDataset();
            DefaultPieDataset perInTmpDataset = new DefaultPieDataset();
            DefaultPieDataset typeOutTmpDataset = new DefaultPieDataset();
            DefaultPieDataset typeInTmpDataset = new DefaultPieDataset();

            // An empty result list for a group leaves its pie dataset with no slices, but the
            // group still gets a map entry.
            for (int j = 0; j < singleGroupPersonOutList.get(i).size(); j++) {
                StatsBean bean = (StatsBean) singleGroupPersonOutList.get(i)
                        .get(j);

                perOutTmpDataset.setValue(bean.getName() == null ? rb
                        .getString("app.misc.unSel") : bean.getName(), bean
                        .getSumTotal());
            }

            for (int j = 0; j < singleGroupPersonInList.get(i).size(); j++) {
                StatsBean bean = (StatsBean) singleGroupPersonInList.get(i)
                        .get(j);

                perInTmpDataset.setValue(bean.getName() == null ? rb
                        .getString("app.misc.unSel") : bean.getName(), bean
                        .getSumTotal());
            }

            for (int j = 0; j < singleGroupTypeOutList.get(i).size(); j++) {
                StatsBean bean = (StatsBean) singleGroupTypeOutList.get(i)
                        .get(j);

                typeOutTmpDataset.setValue(bean.getName() == null ? rb
                        .getString("app.misc.unSel") : bean.getName(), bean
                        .getSumTotal());
            }

            for (int j = 0; j < singleGroupTypeInList.get(i).size(); j++) {
                StatsBean bean = (StatsBean) singleGroupTypeInList.get(i)
                        .get(j);

                typeInTmpDataset.setValue(bean.getName() == null ? rb
                        .getString("app.misc.unSel") : bean.getName(), bean
                        .getSumTotal());
            }

            // Because the map is keyed by name, a later group with the same name overwrites the
            // earlier one's datasets, and HashMap iteration does not follow the group list order.
            singleGroupPersonOutDatasets.put(groupName, perOutTmpDataset);
            singleGroupPersonInDatasets.put(groupName, perInTmpDataset);
            singleGroupTypeOutDatasets.put(groupName, typeOutTmpDataset);
            singleGroupTypeInDatasets.put(groupName, typeInTmpDataset);
        }

        // Joins year and month with a dot and no zero padding, so month 4 gives a label ending in
        // .4. The label is the row key and the column key is empty, so each month becomes its own
        // row, and a repeated label replaces the earlier value.
        for (int i = 0; i < dateOutList.size(); i++) {
            StatsBean bean = (StatsBean) dateOutList.get(i);

            String strDate = bean.getYear().toString() + "."
                    + bean.getMonth().toString();

            dateOutDataset.setValue(bean.getSumTotal(), strDate, "");
        }

        for (int i = 0; i < dateInList.size(); i++) {
            StatsBean bean = (StatsBean) dateInList.get(i);

            String strDate = bean.getYear().toString() + "."
                    + bean.getMonth().toString();

            dateInDataset.setValue(bean.getSumTotal(), strDate, "");
        }

        // All twelve fields of scd are set below, so none stays null in the returned object.
        scd.setPersonOutDataset(personOutDataset);
        scd.setPersonInDataset(personInDataset);
        scd.setTypeOutDataset(typeOutDataset);
        scd.setTypeInDataset(typeInDataset);
        scd.setGroupOutDataset(groupOutDataset);
        scd.setGroupInDataset(groupInDataset);

        scd.setSingleGroupPersonOutDatasets(singleGroupPersonOutDatasets);
        scd.setSingleGroupPersonInDatasets(singleGroupPersonInDatasets);
        scd.setSingleGroupTypeOutDatasets(singleGroupTypeOutDatasets);
        scd.setSingleGroupTypeInDatasets(singleGroupTypeInDatasets);

        scd.setDateOutDataset(dateOutDataset);
        scd.setDateInDataset(dateInDataset);

        return scd;
    }
}
