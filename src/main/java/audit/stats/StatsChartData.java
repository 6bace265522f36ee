/*
 * Holds the chart datasets that StatsListAct.execute produces. These are pie datasets by person,
 * type and group for outgoing and incoming sums, four maps of per-group pie datasets keyed by
 * group name, and two category datasets by month. Getters return the stored objects themselves, so
 * a caller that changes a returned dataset or map changes the one held here. Each field is null
 * until its setter is called; StatsListAct sets all of them before returning the object.
 */
package audit.stats;

import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class StatsChartData {

    /**
     * Pie keys are names, or the localized unselected label for a null name, and values are sum
     * totals; the Out and In fields keep the two directions apart.
     */
    private DefaultPieDataset personOutDataset;
    private DefaultPieDataset personInDataset;

    private DefaultPieDataset typeOutDataset;
    private DefaultPieDataset typeInDataset;

    private DefaultPieDataset groupOutDataset;
    private DefaultPieDataset groupInDataset;

    /**
     * Keyed by pay group name, each value being a pie dataset for that group alone; groups with
     * equal names share one key, so the later group's dataset is the one kept.
     */
    private Map<String, DefaultPieDataset> singleGroupPersonOutDatasets;
    private Map<String, DefaultPieDataset> singleGroupPersonInDatasets;
    private Map<String, DefaultPieDataset> singleGroupTypeOutDatasets;
    private Map<String, DefaultPieDataset> singleGroupTypeInDatasets;

    /**
     * Category datasets with one row per year.month label and a single empty-string column key.
     */
    private DefaultCategoryDataset dateOutDataset;
    private DefaultCategoryDataset dateInDataset;

    /**
     * Returns the held dataset itself, not a copy, or null if its setter was never called.
     */
    public DefaultPieDataset getPersonOutDataset() {
        return personOutDataset;
    }

    public void setPersonOutDataset(DefaultPieDataset personOutDataset) {
        this.personOutDataset = personOutDataset;
    }

    public DefaultPieDataset getPersonInDataset() {
        return personInDataset;
    }

    public void setPersonInDataset(DefaultPieDataset personInDataset) {
        this.personInDataset = personInDataset;
    }

    public DefaultPieDataset getTypeOutDataset() {
        return typeOutDataset;
    }

    public void setTypeOutDataset(DefaultPieDataset typeOutDataset) {
        this.typeOutDataset = typeOutDataset;
    }

    public DefaultPieDataset getTypeInDataset() {
        return typeInDataset;
    }

    public void setTypeInDataset(DefaultPieDataset typeInDataset) {
        this.typeInDataset = typeInDataset;
    }

    public DefaultPieDataset getGroupOutDataset() {
        return groupOutDataset;
    }

    public void setGroupOutDataset(DefaultPieDataset groupOutDataset) {
        this.groupOutDataset = groupOutDataset;
    }

    public DefaultPieDataset getGroupInDataset() {
        return groupInDataset;
    }

    public void setGroupInDataset(DefaultPieDataset groupInDataset) {
        this.groupInDataset = groupInDataset;
    }

    public Map<String, DefaultPieDataset> getSingleGroupPersonOutDatasets() {
        return singleGroupPersonOutDatasets;
    }

    public void setSingleGroupPersonOutDatasets(
            Map<String, DefaultPieDataset> singleGroupPersonOutDatasets) {
        this.singleGroupPersonOutDatasets = singleGroupPersonOutDatasets;
    }

    public Map<String, DefaultPieDataset> getSingleGroupPersonInDatasets() {
        return singleGroupPersonInDatasets;
    }

    public void setSingleGroupPersonInDatasets(
            Map<String, DefaultPieDataset> singleGroupPersonInDatasets) {
        this.singleGroupPersonInDatasets = singleGroupPersonInDatasets;
    }

    public Map<String, DefaultPieDataset> getSingleGroupTypeOutDatasets() {
        return singleGroupTypeOutDatasets;
    }

    public void setSingleGroupTypeOutDatasets(
            Map<String, DefaultPieDataset> singleGroupTypeOutDatasets) {
        this.singleGroupTypeOutDatasets = singleGroupTypeOutDatasets;
    }

    public Map<String, DefaultPieDataset> getSingleGroupTypeInDatasets() {
        return singleGroupTypeInDatasets;
    }

    public void setSingleGroupTypeInDatasets(
            Map<String, DefaultPieDataset> singleGroupTypeInDatasets) {
        this.singleGroupTypeInDatasets = singleGroupTypeInDatasets;
    }

    public DefaultCategoryDataset getDateOutDataset() {
        return dateOutDataset;
    }

    public void setDateOutDataset(DefaultCategoryDataset dateOutDataset) {
        this.dateOutDataset = dateOutDataset;
    }

    public DefaultCategoryDataset getDateInDataset() {
        return dateInDataset;
    }

    public void setDateInDataset(DefaultCategoryDataset dateInDataset) {
        this.dateInDataset = dateInDataset;
    }
}
