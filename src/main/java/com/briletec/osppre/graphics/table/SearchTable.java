/*
 * Shows the scenario's searches as rows of a Swing table, expanding each search set into its
 * member searches so that every row is one individual search. decomposeSearchList flattens the
 * scenario's list into decomposedSearches and a parallel list of group IDs, and the inner model
 * reads both by row index. The SAR flag selects a four-column layout without the Group column;
 * otherwise five columns are shown. Calling redraw after the scenario's searches change rebuilds
 * the lists and repaints the table.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.search.LandsarSearch;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.SearchSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class SearchTable extends JTable {
    private static final long serialVersionUID = 1L;
    private SearchTableModel tableModel;
    private MultiScenarioState scenarios;
    /**
     * Parallel to decomposedSearches: entry i is the group label of row i, or "" for a search that
     * was not part of a set.
     */
    private List<String> searchSetId;
    /**
     * Replaced rather than cleared on each rebuild; the model reads this field on every call, so
     * it always sees the latest list.
     */
    private List<AbstractSearch> decomposedSearches = new ArrayList<AbstractSearch>();
    
    public static JScrollPane getScrollPane(MultiScenarioState scenarios) {
        SearchTable searchTable = new SearchTable(scenarios);
        JScrollPane scrollPane = new JScrollPane(searchTable);
        return scrollPane;
    }

    public SearchTable(MultiScenarioState scenarios) {
        tableModel = new SearchTableModel();
        this.scenarios = scenarios;
        setModel(tableModel);
        // The columns must already exist from setModel. preferredWidths is indexed by column, so a
        // sixth column would run past its end.
        setPreferredColumnWidths();
        // Reads scenarios, so it has to come after the assignment above.
        decomposeSearchList();
    }
    
    /**
     * The lists are rebuilt before the change is announced, so listeners that query the model get
     * the new rows.
     */
    public void redraw(){
        decomposeSearchList();
        tableModel.fireTableDataChanged();
    }

    
    /**
     * Instance initializers run before the constructor body, so this array is filled by the time
     * setPreferredColumnWidths runs even though it is declared below. In the SAR layout only the
     * first four widths are used, so Location gets 50.
     */
    private int[] preferredWidths = {100,200,200,50,1000};
    private void setPreferredColumnWidths() {
        int numColumns = getColumnCount();
        for (int cIndx=0; cIndx<numColumns; cIndx++){
            TableColumn column = getColumnModel().getColumn(cIndx);
            column.setPreferredWidth(preferredWidths[cIndx]);
        }
    }
    
    /**
     * Goes through the list of sarch sets (or single searches) and decomposes
     * them into the individual searches.
     * An equal number of search set ID strings are also created so that it 
     * will be possible to 'group' searches from the same original set.
     */
    private void decomposeSearchList(){
        decomposedSearches = new ArrayList<AbstractSearch>();
        searchSetId = new ArrayList<String>();
        int setIndex = 0;
        // Example: for [single search, set of two, set of one] the rows get IDs "", "0", "0", "1";
        // setIndex counts only sets, so group IDs are consecutive.
        for (LandsarSearch search : scenarios.getSearches()){
            if (search instanceof SearchSet) {
                List<AbstractSearch> componentSearches = 
                        ((SearchSet)search).getSearches();
                // The post-increment makes the label the current index, and the next set gets the
                // following number.
                String setId = setIndex++ + "";
                for(AbstractSearch componentSearch : componentSearches){
                    decomposedSearches.add(componentSearch);
                    searchSetId.add(setId);
                }
            } else {
                // Any search that is not a SearchSet must be an AbstractSearch, or this cast
                // throws ClassCastException.
                decomposedSearches.add((AbstractSearch) search);
                searchSetId.add("");
            }
        }
    }


    private class SearchTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        String[] headings = {"Status","Time","Type","Group","Location"};

        /**
         * The layout is chosen once here, while getValueAt and getColumnClass test the flag again
         * on every call and rely on the same layout as these headings.
         */
        SearchTableModel() {
            if (OsppreConstants.isSARversion())
                headings = new String[] {
                    "Status","Time","Type","Location"
                };
        }
        
        @Override
        public int getRowCount() {
            return decomposedSearches.size();
        }
    
        @Override
        public int getColumnCount() {
            return headings.length;
        }
    
        @Override
        public String getColumnName(int columnIndex){
            return headings[columnIndex];
        }
    
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AbstractSearch search = decomposedSearches.get(rowIndex);
            if (OsppreConstants.isSARversion()) {
                switch(columnIndex){
                case 0: return search.isCompleted()?"Completed":"Proposed"; 
                // The search time is passed to Date as milliseconds since the epoch and shown in
                // Date's default text form.
                case 1: return new Date(search.getTime()).toString();
                // The Type column shows the simple name of the search's runtime class.
                case 2: return search.getClass().getSimpleName();
                case 3: return search.getLocation();
                }
            } else {
                switch(columnIndex){
                case 0: return search.isCompleted()?"Completed":"Proposed"; 
                case 1: return new Date(search.getTime()).toString();
                case 2: return search.getClass().getSimpleName();
                case 3: return searchSetId.get(rowIndex);
                case 4: return search.getLocation();
                }
            }
            // Reached only for a column index past the last column of the active layout.
            return null;
        }
    
        @Override
        public Class getColumnClass(int columnIndex){
            if (OsppreConstants.isSARversion()) {
                switch(columnIndex){
                case 0: return String.class;
                case 1: return String.class;
                case 2: return String.class;
                // Location is typed Object so JTable uses its default object renderer for it; all
                // other columns are plain strings.
                case 3: return Object.class;
                }
            } else {
                switch(columnIndex){
                case 0: return String.class;
                case 1: return String.class;
                case 2: return String.class;
                case 3: return String.class;
                case 4: return Object.class;
                }
            }
            return null;
        }
    }

}
