/*
 * Declares two view operations, one to set up views and one to load the engineer list.
 */
package lenovo.chatservice.dao;

public interface EngineerListView {

	void initViews();

	void getEngineerList();
}
