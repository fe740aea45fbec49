/*
 * Persistent outcome record for one search case, keyed by a UUID. It holds the subject's
 * condition, timings, distances, terrain, weather, how the subject was found and free-text
 * feedback, plus a precipitation record and lists of search reports and location estimates.
 * Instances come either from the no-arg constructor plus setters, as JPA uses when loading, or
 * from the nested Builder, which feeds the all-args constructor; that constructor is the one place
 * here that points each child back at this report. equals and hashCode cover every persisted value
 * except the link written by setAAR, and toString renders the entity as pretty-printed JSON
 * through Jackson.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity()
public class AfterActionReport implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize into this class.
     */
    private static final long serialVersionUID = -342212700197093558L;
    /**
     * Primary key with no generation annotation, so the caller assigns the UUID (through the
     * constructor, Builder or setLpiId) before the entity is persisted.
     */
    @Id
    private UUID lpiId;
    @OneToOne
    @JsonIgnore
    private AfterActionReportFull afterActionFull;
    private boolean subjectFound;
    /**
     * Stored as the constant's name rather than its position, so reordering SubjectStatus
     * constants is harmless, but renaming one leaves existing rows naming a constant that no
     * longer exists.
     */
    @Enumerated(EnumType.STRING)
    private SubjectStatus subjectStatus;
    @Enumerated(EnumType.STRING)
    private SubjectResponsiveness subjectResponsiveness;
    /**
     * Plain doubles default to 0.0 when never set, so unlike lpElevationChangeFt a stored 0.0
     * cannot be told apart from an unset value.
     */
    private double totalSearchTimeHrs;
    private double totalTimeLostHrs;
    private double distanceFromPLSMiles;
    /**
     * Kept in a separate collection table, one row per list entry, each entry stored by enum name
     * because of the STRING mapping.
     */
    @Enumerated(EnumType.STRING)
    @ElementCollection(targetClass = TerrainFeature.class)
    private List<TerrainFeature> subjectFoundTerrainFeatures;
    /**
     * Defaults to {@code Double.POSITIVE_INFINITY} until a value is set.
     */
    private double lpElevationChangeFt = Double.POSITIVE_INFINITY;
    private double trackOffsetYards;
    @Enumerated(EnumType.STRING)
    private PopulationDensity populationDensity;
    /**
     * Persisted as a large object column rather than as separate latitude and longitude columns.
     */
    @Lob
    private LatLonGeo findCoordinates;
    /**
     * Inverse side: the Precipitation's own report field holds the foreign key, so the relation is
     * written only when that object's report points here; CascadeType.ALL makes persist, merge and
     * remove of this report reach it too.
     */
    @OneToOne(mappedBy = "report", cascade = CascadeType.ALL)
    private Precipitation precipitation;
    private double highTempWhileLostDegrees;
    private double lowTempWhileLostDegrees;
    @Enumerated(EnumType.STRING)
    private SubjectFoundMethod subjectFoundMethod;
    private String technicalProblemsWithTool;
    private String motionModelChoiceExplanation;
    /**
     * Inverse side like precipitation: each SearchAfterActionReport owns the foreign key through
     * its report field, and all entity operations cascade to the list's items.
     */
    @OneToMany(mappedBy = "report", cascade = CascadeType.ALL)
    private List<SearchAfterActionReport> searchAfterActionReports;
    private String additionalToolFeedback;
    private double hoursSubjectMobile;
    /**
     * Same mapping as searchAfterActionReports: each LocationEstimate's report field carries the
     * foreign key, and operations cascade from this report.
     */
    @OneToMany(mappedBy = "report", cascade = CascadeType.ALL)
    private List<LocationEstimate> lpiLocationEstimates;
    private String behaviorWhileLostOther;
    private String militaryOrHikingTraining;
    private String lpiEmotionalState;
    private double deltaTimeLost;
    /**
     * Stored as enum names in their own collection table; free-text behavior goes separately in
     * behaviorWhileLostOther.
     */
    @Enumerated(EnumType.STRING)
    @ElementCollection(targetClass = BehaviorWhileLost.class)
    private List<BehaviorWhileLost> behaviorWhileLostList;

    /**
     * Static accessor for the serialization version; it returns the constant and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setLpiId(UUID lpiId) {
        this.lpiId = lpiId;
    }

    public void setSubjectFound(boolean subjectFound) {
        this.subjectFound = subjectFound;
    }

    public void setSubjectStatus(SubjectStatus subjectStatus) {
        this.subjectStatus = subjectStatus;
    }

    public void setSubjectResponsiveness(SubjectResponsiveness subjectResponsiveness) {
        this.subjectResponsiveness = subjectResponsiveness;
    }

    public void setTotalSearchTimeHrs(double totalSearchTimeHrs) {
        this.totalSearchTimeHrs = totalSearchTimeHrs;
    }

    public void setTotalTimeLostHrs(double totalTimeLostHrs) {
        this.totalTimeLostHrs = totalTimeLostHrs;
    }

    public void setDistanceFromPLSMiles(double distanceFromPLSMiles) {
        this.distanceFromPLSMiles = distanceFromPLSMiles;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in this
     * report and in its equals and hashCode.
     */
    public void setSubjectFoundTerrainFeatures(List<TerrainFeature> subjectFoundTerrainFeatures) {
        this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
    }

    /**
     * Passing Double.POSITIVE_INFINITY restores the marker this field holds when no elevation
     * change has been set.
     */
    public void setLpElevationChangeFt(double lpElevationChangeFt) {
        this.lpElevationChangeFt = lpElevationChangeFt;
    }

    public void setTrackOffsetYards(double trackOffsetYards) {
        this.trackOffsetYards = trackOffsetYards;
    }

    public void setPopulationDensity(PopulationDensity populationDensity) {
        this.populationDensity = populationDensity;
    }

    public void setFindCoordinates(LatLonGeo findCoordinates) {
        this.findCoordinates = findCoordinates;
    }

    /**
     * Unlike the all-args constructor, this setter does not call setReport on the new value, so
     * the caller links it back for the inverse mapping to persist the relation.
     */
    public void setPrecipitation(Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    public void setHighTempWhileLostDegrees(double highTempWhileLostDegrees) {
        this.highTempWhileLostDegrees = highTempWhileLostDegrees;
    }

    public void setLowTempWhileLostDegrees(double lowTempWhileLostDegrees) {
        this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
    }

    public void setSubjectFoundMethod(SubjectFoundMethod subjectFoundMethod) {
        this.subjectFoundMethod = subjectFoundMethod;
    }

    public void setTechnicalProblemsWithTool(String technicalProblemsWithTool) {
        this.technicalProblemsWithTool = technicalProblemsWithTool;
    }

    public void setMotionModelChoiceExplanation(String motionModelChoiceExplanation) {
        this.motionModelChoiceExplanation = motionModelChoiceExplanation;
    }

    /**
     * Stores the list without calling setReport on its items; for the cascade to write foreign
     * keys, each item's report must already point at this report.
     */
    public void setSearchAfterActionReports(List<SearchAfterActionReport> searchAfterActionReports) {
        this.searchAfterActionReports = searchAfterActionReports;
    }

    public void setAdditionalToolFeedback(String additionalToolFeedback) {
        this.additionalToolFeedback = additionalToolFeedback;
    }

    public void setHoursSubjectMobile(double hoursSubjectMobile) {
        this.hoursSubjectMobile = hoursSubjectMobile;
    }

    /**
     * Same rule as setSearchAfterActionReports: items are not back-linked here, only in the
     * all-args constructor.
     */
    public void setLpiLocationEstimates(List<LocationEstimate> lpiLocationEstimates) {
        this.lpiLocationEstimates = lpiLocationEstimates;
    }

    public void setBehaviorWhileLostOther(String behaviorWhileLostOther) {
        this.behaviorWhileLostOther = behaviorWhileLostOther;
    }

    public void setMilitaryOrHikingTraining(String militaryOrHikingTraining) {
        this.militaryOrHikingTraining = militaryOrHikingTraining;
    }

    public void setLpiEmotionalState(String lpiEmotionalState) {
        this.lpiEmotionalState = lpiEmotionalState;
    }

    public void setDeltaTimeLost(double deltaTimeLost) {
        this.deltaTimeLost = deltaTimeLost;
    }

    /**
     * No-arg constructor that JPA uses to instantiate on load; every field keeps its default, so
     * lpElevationChangeFt starts at POSITIVE_INFINITY.
     */
    public AfterActionReport() {
    }

    /**
     * Assigns every argument in order, then back-links the children so the mappedBy relations
     * persist. For example, passing two LocationEstimate objects and one Precipitation leaves all
     * three with their report set to this new instance. Lists are stored by reference, not copied.
     */
    public AfterActionReport(UUID lpiId, boolean subjectFound, SubjectStatus subjectStatus, SubjectResponsiveness subjectResponsiveness,
                             double totalSearchTimeHrs, double totalTimeLostHrs, double distanceFromPLSMiles,
                             List<TerrainFeature> subjectFoundTerrainFeatures, double lpElevationChangeFt, double trackOffsetYards,
                             PopulationDensity populationDensity, LatLonGeo findCoordinates, Precipitation precipitation,
                             double highTempWhileLostDegrees, double lowTempWhileLostDegrees, SubjectFoundMethod subjectFoundMethod,
                             String technicalProblemsWithTool, String motionModelChoiceExplanation,
                             List<SearchAfterActionReport> searchAfterActionReports, String additionalToolFeedback,
                             double hoursSubjectMobile, List<LocationEstimate> lpiLocationEstimates, String behaviorWhileLostOther,
                             String militaryOrHikingTraining, String lpiEmotionalState, double deltaTimeLost,
                             List<BehaviorWhileLost> behaviorWhileLostList) {

        this.lpiId = lpiId;
        this.subjectFound = subjectFound;
        this.subjectStatus = subjectStatus;
        this.subjectResponsiveness = subjectResponsiveness;
        this.totalSearchTimeHrs = totalSearchTimeHrs;
        this.totalTimeLostHrs = totalTimeLostHrs;
        this.distanceFromPLSMiles = distanceFromPLSMiles;
        this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
        this.lpElevationChangeFt = lpElevationChangeFt;
        this.trackOffsetYards = trackOffsetYards;
        this.populationDensity = populationDensity;
        this.findCoordinates = findCoordinates;
        this.precipitation = precipitation;
        this.highTempWhileLostDegrees = highTempWhileLostDegrees;
        this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
        this.subjectFoundMethod = subjectFoundMethod;
        this.technicalProblemsWithTool = technicalProblemsWithTool;
        this.motionModelChoiceExplanation = motionModelChoiceExplanation;
        this.searchAfterActionReports = searchAfterActionReports;
        this.additionalToolFeedback = additionalToolFeedback;
        this.hoursSubjectMobile = hoursSubjectMobile;
        this.lpiLocationEstimates = lpiLocationEstimates;
        this.behaviorWhileLostOther = behaviorWhileLostOther;
        this.militaryOrHikingTraining = militaryOrHikingTraining;
        this.lpiEmotionalState = lpiEmotionalState;
        this.deltaTimeLost = deltaTimeLost;
        this.behaviorWhileLostList = behaviorWhileLostList;

        // A null list is skipped and an empty one loops zero times; a null element inside the list
        // would throw NullPointerException at setReport.
        if (searchAfterActionReports != null) {
            for (SearchAfterActionReport search : searchAfterActionReports) {
                search.setReport(this);
            }
        }

        // Same null and empty handling as the search list: each estimate's report is pointed at
        // this instance so its foreign key is written on persist.
        if (lpiLocationEstimates != null) {
            for (LocationEstimate estimate : lpiLocationEstimates) {
                estimate.setReport(this);
            }
        }

        // Reads the field just assigned, which holds the same reference as the constructor
        // argument.
        if (this.precipitation != null) {
            this.precipitation.setReport(this);
        }
    }

    /**
     * Fluent builder over the all-args constructor. Any field not set keeps the Java default
     * (null, false, 0 or 0.0), except lpElevationChangeFt, which keeps the entity's default.
     */
    public static class Builder {
        /**
         * Each field mirrors the entity field of the same name and is passed positionally to the
         * all-args constructor by build.
         */
        private UUID lpiId;
        private boolean subjectFound;
        private SubjectStatus subjectStatus;
        private SubjectResponsiveness subjectResponsiveness;
        /**
         * The three hour fields are double, as on the entity, so fractional hours are kept.
         */
        private double totalSearchTimeHrs;
        private double totalTimeLostHrs;
        private double distanceFromPLSMiles;
        private List<TerrainFeature> subjectFoundTerrainFeatures;
        /**
         * Defaults to POSITIVE_INFINITY, as on the entity, so a report from build() without
         * setLpElevationChangeFt holds that unset marker, not 0.0.
         */
        private double lpElevationChangeFt = Double.POSITIVE_INFINITY;
        private double trackOffsetYards;
        private PopulationDensity populationDensity;
        private LatLonGeo findCoordinates;
        private Precipitation precipitation;
        private double highTempWhileLostDegrees;
        private double lowTempWhileLostDegrees;
        private SubjectFoundMethod subjectFoundMethod;
        private String technicalProblemsWithTool;
        private String motionModelChoiceExplanation;
        private List<SearchAfterActionReport> searchAfterActionReports;
        private String additionalToolFeedback;
        private double hoursSubjectMobile;
        private List<LocationEstimate> lpiLocationEstimates;
        /**
         * Passed by build into the constructor's behaviorWhileLostOther position, so text set
         * through setBehaviorWhileLost is read back with getBehaviorWhileLostOther.
         */
        private String behaviorWhileLost;
        private String militaryOrHikingTraining;
        private String lpiEmotionalState;
        private double deltaTimeLost;
        private List<BehaviorWhileLost> behaviorWhileLostList;

        /**
         * Every Builder setter returns this so calls chain, for example new
         * Builder().setLpiId(id).setSubjectFound(true).build().
         */
        public Builder setLpiId(UUID lpiId) {
            this.lpiId = lpiId;
            return this;
        }

        public Builder setSubjectFound(boolean subjectFound) {
            this.subjectFound = subjectFound;
            return this;
        }

        public Builder setSubjectStatus(SubjectStatus subjectStatus) {
            this.subjectStatus = subjectStatus;
            return this;
        }

        public Builder setSubjectResponsiveness(SubjectResponsiveness subjectResponsiveness) {
            this.subjectResponsiveness = subjectResponsiveness;
            return this;
        }

        public Builder setTotalSearchTimeHrs(double totalSearchTimeHrs) {
            this.totalSearchTimeHrs = totalSearchTimeHrs;
            return this;
        }

        public Builder setTotalTimeLostHrs(double totalTimeLostHrs) {
            this.totalTimeLostHrs = totalTimeLostHrs;
            return this;
        }

        public Builder setDistanceFromPLSMiles(double distanceFromPLSMiles) {
            this.distanceFromPLSMiles = distanceFromPLSMiles;
            return this;
        }

        public Builder setSubjectFoundTerrainFeatures(List<TerrainFeature> subjectFoundTerrainFeatures) {
            this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
            return this;
        }

        public Builder setLpElevationChangeFt(double lpElevationChangeFt) {
            this.lpElevationChangeFt = lpElevationChangeFt;
            return this;
        }

        public Builder setTrackOffsetYards(double trackOffsetYards) {
            this.trackOffsetYards = trackOffsetYards;
            return this;
        }

        public Builder setPopulationDensity(PopulationDensity populationDensity) {
            this.populationDensity = populationDensity;
            return this;
        }

        public Builder setFindCoordinates(LatLonGeo findCoordinates) {
            this.findCoordinates = findCoordinates;
            return this;
        }

        public Builder setPrecipitation(Precipitation precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        public Builder setHighTempWhileLostDegrees(double highTempWhileLostDegrees) {
            this.highTempWhileLostDegrees = highTempWhileLostDegrees;
            return this;
        }

        public Builder setLowTempWhileLostDegrees(double lowTempWhileLostDegrees) {
            this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
            return this;
        }

        public Builder setSubjectFoundMethod(SubjectFoundMethod subjectFoundMethod) {
            this.subjectFoundMethod = subjectFoundMethod;
            return this;
        }

        public Builder setTechnicalProblemsWithTool(String technicalProblemsWithTool) {
            this.technicalProblemsWithTool = technicalProblemsWithTool;
            return this;
        }

        public Builder setMotionModelChoiceExplanation(String motionModelChoiceExplanation) {
            this.motionModelChoiceExplanation = motionModelChoiceExplanation;
            return this;
        }

        public Builder setSearchAfterActionReports(List<SearchAfterActionReport> searchAfterActionReports) {
            this.searchAfterActionReports = searchAfterActionReports;
            return this;
        }

        public Builder setAdditionalToolFeedback(String additionalToolFeedback) {
            this.additionalToolFeedback = additionalToolFeedback;
            return this;
        }

        public Builder setHoursSubjectMobile(double hoursSubjectMobile) {
            this.hoursSubjectMobile = hoursSubjectMobile;
            return this;
        }

        public Builder setLpiLocationEstimates(List<LocationEstimate> lpiLocationEstimates) {
            this.lpiLocationEstimates = lpiLocationEstimates;
            return this;
        }

        /**
         * Fills the field that build sends to behaviorWhileLostOther; the enum list goes through
         * setBehaviorWhileLostList instead.
         */
        public Builder setBehaviorWhileLost(String behaviorWhileLost) {
            this.behaviorWhileLost = behaviorWhileLost;
            return this;
        }

        public Builder setMilitaryOrHikingTraining(String militaryOrHikingTraining) {
            this.militaryOrHikingTraining = militaryOrHikingTraining;
            return this;
        }

        public Builder setLpiEmotionalState(String lpiEmotionalState) {
            this.lpiEmotionalState = lpiEmotionalState;
            return this;
        }

        public Builder setDeltaTimeLost(double deltaTimeLost) {
            this.deltaTimeLost = deltaTimeLost;
            return this;
        }

        public Builder setBehaviorWhileLostList(List<BehaviorWhileLost> behaviorWhileLostList) {
            this.behaviorWhileLostList = behaviorWhileLostList;
            return this;
        }

        /**
         * Creates a new report from the builder's current state on every call. The same list and
         * Precipitation objects go to each build, so calling build twice shares those objects, and
         * the second constructor run re-points every child's report to the newer report.
         */
        public AfterActionReport build(){
            return new AfterActionReport(lpiId, subjectFound, subjectStatus, subjectResponsiveness, totalSearchTimeHrs,
                    totalTimeLostHrs, distanceFromPLSMiles, subjectFoundTerrainFeatures, lpElevationChangeFt, trackOffsetYards,
                    populationDensity, findCoordinates, precipitation, highTempWhileLostDegrees, lowTempWhileLostDegrees,
                    subjectFoundMethod, technicalProblemsWithTool, motionModelChoiceExplanation, searchAfterActionReports,
                    additionalToolFeedback, hoursSubjectMobile, lpiLocationEstimates, behaviorWhileLost, militaryOrHikingTraining,
                    lpiEmotionalState, deltaTimeLost, behaviorWhileLostList);
        }
    }

    public UUID getLpiId() {
        return lpiId;
    }

    /**
     * Named with get rather than is; Jackson's bean rules accept a get-prefixed boolean, so it
     * still appears as the subjectFound property in JSON.
     */
    public boolean getSubjectFound() {
        return subjectFound;
    }

    public SubjectStatus getSubjectStatus() {
        return subjectStatus;
    }

    public SubjectResponsiveness getSubjectResponsiveness() {
        return subjectResponsiveness;
    }

    public double getTotalSearchTimeHrs() {
        return totalSearchTimeHrs;
    }

    public double getTotalTimeLostHrs() {
        return totalTimeLostHrs;
    }

    public double getDistanceFromPLSMiles() {
        return distanceFromPLSMiles;
    }

    public List<TerrainFeature> getSubjectFoundTerrainFeatures() {
        return subjectFoundTerrainFeatures;
    }

    /**
     * Returns Double.POSITIVE_INFINITY when the value was never set; Double.isInfinite tells that
     * marker apart from a real measurement such as 0.0.
     */
    public double getLpElevationChangeFt() {
        return lpElevationChangeFt;
    }

    public double getTrackOffsetYards() {
        return trackOffsetYards;
    }

    public PopulationDensity getPopulationDensity() {
        return populationDensity;
    }

    public LatLonGeo getFindCoordinates() {
        return findCoordinates;
    }

    public Precipitation getPrecipitation() {
        return precipitation;
    }

    public double getHighTempWhileLostDegrees() {
        return highTempWhileLostDegrees;
    }

    public double getLowTempWhileLostDegrees() {
        return lowTempWhileLostDegrees;
    }

    public SubjectFoundMethod getSubjectFoundMethod() {
        return subjectFoundMethod;
    }

    public String getTechnicalProblemsWithTool() {
        return technicalProblemsWithTool;
    }

    public String getMotionModelChoiceExplanation() {
        return motionModelChoiceExplanation;
    }

    /**
     * Returns the live stored list, so changes made through it alter this report's state and its
     * hash code.
     */
    public List<SearchAfterActionReport> getSearchAfterActionReports() {
        return searchAfterActionReports;
    }

    public String getAdditionalToolFeedback() {
        return additionalToolFeedback;
    }

    public double getHoursSubjectMobile() {
        return hoursSubjectMobile;
    }

    public List<LocationEstimate> getLpiLocationEstimates() {
        return lpiLocationEstimates;
    }

    public String getBehaviorWhileLostOther() {
        return behaviorWhileLostOther;
    }

    public String getMilitaryOrHikingTraining() {
        return militaryOrHikingTraining;
    }

    public String getLpiEmotionalState() {
        return lpiEmotionalState;
    }

    public double getDeltaTimeLost() {
        return deltaTimeLost;
    }

    public List<BehaviorWhileLost> getBehaviorWhileLostList() {
        return behaviorWhileLostList;
    }

    public void setBehaviorWhileLostList(List<BehaviorWhileLost> behaviorWhileLostList) {
        this.behaviorWhileLostList = behaviorWhileLostList;
    }

    /**
     * Requires the exact same runtime class via getClass, so a subclass instance is never equal to
     * a plain report. afterActionFull is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AfterActionReport that = (AfterActionReport) o;
        // Lists are compared with List.equals, element by element in order, so children's equals
        // decides list matches. Fields compared with Double.compare treat NaN as equal to NaN and
        // 0.0 as different from -0.0.
        return subjectFound == that.subjectFound &&
                totalSearchTimeHrs == that.totalSearchTimeHrs &&
                totalTimeLostHrs == that.totalTimeLostHrs &&
                Double.compare(that.distanceFromPLSMiles, distanceFromPLSMiles) == 0 &&
                Double.compare(that.lpElevationChangeFt, lpElevationChangeFt) == 0 &&
                Double.compare(that.trackOffsetYards, trackOffsetYards) == 0 &&
                Double.compare(that.highTempWhileLostDegrees, highTempWhileLostDegrees) == 0 &&
                Double.compare(that.lowTempWhileLostDegrees, lowTempWhileLostDegrees) == 0 &&
                Objects.equals(technicalProblemsWithTool, that.technicalProblemsWithTool) &&
                hoursSubjectMobile == that.hoursSubjectMobile &&
                Double.compare(that.deltaTimeLost, deltaTimeLost) == 0 &&
                Objects.equals(lpiId, that.lpiId) &&
                subjectStatus == that.subjectStatus &&
                subjectResponsiveness == that.subjectResponsiveness &&
                Objects.equals(subjectFoundTerrainFeatures, that.subjectFoundTerrainFeatures) &&
                populationDensity == that.populationDensity &&
                Objects.equals(findCoordinates, that.findCoordinates) &&
                Objects.equals(precipitation, that.precipitation) &&
                subjectFoundMethod == that.subjectFoundMethod &&
                Objects.equals(motionModelChoiceExplanation, that.motionModelChoiceExplanation) &&
                Objects.equals(searchAfterActionReports, that.searchAfterActionReports) &&
                Objects.equals(additionalToolFeedback, that.additionalToolFeedback) &&
                Objects.equals(lpiLocationEstimates, that.lpiLocationEstimates) &&
                Objects.equals(behaviorWhileLostOther, that.behaviorWhileLostOther) &&
                Objects.equals(militaryOrHikingTraining, that.militaryOrHikingTraining) &&
                Objects.equals(lpiEmotionalState, that.lpiEmotionalState) &&
                Objects.equals(behaviorWhileLostList, that.behaviorWhileLostList);
    }

    @Transient
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, lists included, so the hash changes whenever a
        // field or stored list changes; a report kept in a HashSet or used as a HashMap key must
        // not be changed while stored there.
        return Objects.hash(lpiId, subjectFound, subjectStatus, subjectResponsiveness, totalSearchTimeHrs,
                totalTimeLostHrs, distanceFromPLSMiles, subjectFoundTerrainFeatures, lpElevationChangeFt,
                trackOffsetYards, populationDensity, findCoordinates, precipitation, highTempWhileLostDegrees,
                lowTempWhileLostDegrees, subjectFoundMethod, technicalProblemsWithTool, motionModelChoiceExplanation,
                searchAfterActionReports, additionalToolFeedback, hoursSubjectMobile, lpiLocationEstimates,
                behaviorWhileLostOther, militaryOrHikingTraining, lpiEmotionalState, deltaTimeLost,
                behaviorWhileLostList);
    }

    @Transient
    @Override
    public String toString() {
        // Creates a fresh mapper through OsppreApiUtils on every call, then writes the
        // getter-exposed properties; afterActionFull is left out by @JsonIgnore and because it has
        // no getter.
        ObjectMapper mapper = OsppreApiUtils.buildObjectMapper();
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
        } catch (IOException e) {
            // Jackson reports write failures as JsonProcessingException, a subclass of
            // IOException, so a failed write returns this fixed text instead of an exception.
            return "ERROR: unable to display after action report string";
        }
    }


    /**
     * Only writer of afterActionFull. The constructor and Builder never set it, and equals,
     * hashCode and JSON output all ignore it.
     */
    public void setAAR(AfterActionReportFull full) {
        this.afterActionFull = full;
    }

    /**
     * Fields of these enum types are mapped with EnumType.STRING, so the constant names are what
     * the database stores; renaming a constant breaks rows written under the old name, while
     * adding or reordering constants does not.
     */
    public enum SubjectStatus {
        UNINJURED,
        INJURED,
        DECEASED,
        UNKNOWN
    }

    /**
     * Stored by name on the subjectResponsiveness field; UNKNOWN lets a report record that
     * responsiveness was not established.
     */
    public enum SubjectResponsiveness {
        RESPONSIVE,
        UNRESPONSIVE,
        UNKNOWN

    }
    /**
     * Each selected value becomes one row in the subjectFoundTerrainFeatures collection table,
     * stored by name.
     */
    public enum TerrainFeature {
        RIDGE,
        VALLEY,
        STREAM_DRAINAGE,
        BUILDING,
        OUT_BUILDING,
        ROAD,
        TRAIL,
        RAILROAD,
        OTHER_LINEAR_FEATURE,
        SWAMP,
        YARD,
        WOODS,
        BRUSH_SHRUBS,
        BARE_EARTH,
        GRASS_FIELD,
        TUNDRA,
        FIELD_PADDOCK,
        OPEN_PLAIN,
        DESERT,
        UNDER_WATER
    }

    /**
     * Stored by name on the populationDensity field.
     */
    public enum PopulationDensity {
        URBAN,
        SUBURBAN,
        RURAL,
        WILDERNESS
    }

    public enum PrecipitationType {
        NONE,
        SNOW,
        RAIN,
        SLEET
    }

    /**
     * Stored by name on subjectFoundMethod. Nothing in this class checks it against subjectFound,
     * so a report can pair subjectFound true with NOT_FOUND unless the caller prevents it.
     */
    public enum SubjectFoundMethod {
        SELF_RECOVERED,
        FAMILY_FRIENDS,
        INVESTIGATIVE,
        SEARCH_EFFORT,
        SEARCH_EFFORT_HASTY_TEAM,
        SEARCH_EFFORT_AIR_SCENT_DOG,
        SEARCH_EFFORT_TRACKING_TRAILING_DOG,
        SEARCH_EFFORT_CADAVER,
        SEARCH_EFFORT_DOG,
        SEARCH_EFFORT_DISASTER_DOG,
        SEARCH_EFFORT_ATTRACTION,
        SEARCH_EFFORT_CLOSED_GRID,
        SEARCH_EFFORT_OPEN_GRID,
        SEARCH_EFFORT_CONFINEMENT,
        SEARCH_EFFORT_FIXED_WING,
        SEARCH_EFFORT_HELICOPTER,
        SEARCH_EFFORT_HORSEBACK,
        SEARCH_EFFORT_MOTORCYCLE,
        SEARCH_EFFORT_MOUNTAIN_BIKE,
        SEARCH_EFFORT_ATV,
        SEARCH_EFFORT_DIVER,
        SEARCH_EFFORT_BOAT,
        SEARCH_EFFORT_RAFT,
        SEARCH_EFFORT_SNOWMOBILE,
        SEARCH_EFFORT_MANTRACKERS,
        SEARCH_EFFORT_VEHICLE,
        SEARCH_EFFORT_OTHER,
        NOT_FOUND
    }

    /**
     * The comma after the last constant is legal Java and adds no constant.
     */
    public enum LocationEstimateConfidence {
        NOT_VERY_CONFIDENT,
        SOMEWHAT_CONFIDENT,
        CONFIDENT,
    }

    /**
     * Values fill behaviorWhileLostList, one collection-table row per entry stored by name; a list
     * may repeat a value because it is a List, not a Set.
     */
    public enum BehaviorWhileLost {
        RUNNING,
        WALKING,
        APPROACHING,
        EVADING,
        TAKING_SHELTER
    }
}
