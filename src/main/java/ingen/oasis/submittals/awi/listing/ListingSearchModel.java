/*
 * Gives typed access to the listing request JSON: the project name, filter key, day count, data
 * fields and two date ranges. Each getter reads the wrapped JObject on every call, so changes to
 * that object show through.
 */
package ingen.oasis.submittals.awi.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.util.NString;

public class ListingSearchModel {

	private static final String PROJECT_NAME_KEY = "projectName";
	private static final String ACTIVE_BIDS_ONLY_KEY = "activeBidsOnly";
	private static final String DAYS_KEY = "days";
	/**
	 * Holds the key "dataFields", the array of columns requested for the table.
	 */
	private static final String DATE_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private JObject json;
	private static final String CREATE_DATE_KEY="CreateDate";
	private static final String SUBMITTED_ON_KEY =  "SubmittedOn";
	
	public ListingSearchModel(JObject json) {
		this.json = json;
	}
	public String getProjectName() {
		return json.getStringForKey(PROJECT_NAME_KEY);
	}
	
	public int getLimit() {
		return json.getIntegerForKey(LIMIT_KEY);
	}
	
	public String getFilterKey() {
		return json.getStringForKey(FILTER_KEY);
	}
	
	
	/**
	 * Days arrive as a string. Integer.parseInt throws NumberFormatException when the value is
	 * missing or is not a whole number.
	 */
	public Integer getDays() {
		return Integer.parseInt(json.getStringForKey(DAYS_KEY));
	}
	
	public boolean activeBidsOnly() {
		return json.getBooleanForKey(ACTIVE_BIDS_ONLY_KEY);
	}
	
	
	/**
	 * Wraps each object in the dataFields array as a TableColumnJson and keeps the array order.
	 */
	public List<TableColumnJson> getDataFields() {
		List<TableColumnJson> dataFields = new ArrayList<>();
		for(int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++) {
			dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
		}
		return dataFields;
	}
	
	/**
	 * Builds "start:end" from the CreateDate object, with blank parts left empty. A start of "S"
	 * with a blank end gives "S:", and two blank parts give ":".
	 */
	public String getCreateDate() {
		JObject dateJson = json.getObjectForKey(CREATE_DATE_KEY);
		StringBuilder  createDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate")) ? "" : dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = NString.isBlank(dateJson.getStringForKey("endDate")) ? "" : dateJson.getStringForKey("endDate"); 
		createDate.append(endDate);
		return createDate.toString();
	}
	
	/**
	 * Same "start:end" form as getCreateDate, read from the SubmittedOn object.
	 */
	public String getSubmittedOn() {
		JObject dateJson = json.getObjectForKey(SUBMITTED_ON_KEY);
		StringBuilder  createDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate")) ? "" : dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = NString.isBlank(dateJson.getStringForKey("endDate")) ? "" : dateJson.getStringForKey("endDate"); 
		createDate.append(endDate);
		return createDate.toString();
	}
	
	/**
	 * Returns a new JObject built from the wrapped object's getJSON() text, so callers get a
	 * separate instance.
	 */
	public JObject json() throws Exception {
		return new JObject(json.getJSON());
	}
}
