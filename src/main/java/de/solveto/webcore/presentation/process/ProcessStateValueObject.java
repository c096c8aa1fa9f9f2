/*
 * Holds the navigation state of a multi-page process for display: the active modules and pages,
 * the current page with its index, and the highest index reached. Besides plain accessors,
 * getCurrent and getVisited return Map views that compute a Boolean for a page-index key on each
 * get call. This lets a view look up a page index as a map key. These maps read the index fields
 * at lookup time rather than copying them, so the setters decide what later lookups return.
 */
package de.solveto.webcore.presentation.process;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ProcessStateValueObject {
	private Module[] activeModules;
	private Page[] activePages;
	
	private Page currentPage;
	/**
	 * Compared with the lookup key in getCurrent, and 0 until it is set.
	 */
	private int currentPageIndex;
	/**
	 * getVisited treats every index up to and including this one as reached. For example, with a
	 * value of 3, keys 0 through 3 give TRUE and 4 gives FALSE.
	 */
	private int highestPageIndex;
	
	public Module[] getActiveModules() {
		return activeModules;
	}
	public Page[] getActivePages() {
		return activePages;
	}
	
	// Lookup-only map: get(pageIndex) tells whether that page is the current one
	public Map getCurrent() {
		// The anonymous map reads currentPageIndex from the enclosing object on each get, so a map
		// fetched earlier still follows later setCurrentPageIndex calls. Every other Map method
		// throws UnsupportedOperationException, so size, iteration and containsKey fail.
		return new Map() {
			public void clear() {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public boolean containsKey(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public boolean containsValue(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public Set entrySet() {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public Object get(Object pageIndex) {
				// The key goes through toString and parseInt, so Integer 2 and String "2" both
				// work. A null key throws NullPointerException and non-numeric text throws
				// NumberFormatException. With currentPageIndex 2, get("2") gives TRUE and get(3)
				// gives FALSE.
				return new Boolean(currentPageIndex == Integer.parseInt(pageIndex.toString()));
			}
			
			public boolean isEmpty() {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public Set keySet() {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public Object put(Object arg0, Object arg1) {
				throw new UnsupportedOperationException("Not implemented");
			}

			public void putAll(Map arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public Object remove(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public int size() {
				throw new UnsupportedOperationException("Not implemented");
			}

			public Collection values() {
				throw new UnsupportedOperationException("Not implemented");
			}
		};
	}
	public Page getCurrentPage() {
		return currentPage;
	}
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}
	public int getHighestPageIndex() {
		return highestPageIndex;
	}
	// Lookup-only map: get(pageIndex) tells whether that page has already been reached
	public Map getVisited() {
		return new Map() {
			public void clear() {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public boolean containsKey(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
			
			public boolean containsValue(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Set entrySet() {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Object get(Object pageIndex) {
				// With highestPageIndex 3, get("1") gives TRUE and get("4") gives FALSE. Negative
				// keys also give TRUE, since they are below any non-negative highest index.
				return new Boolean(highestPageIndex >= Integer.parseInt(pageIndex.toString()));
			}
	
			public boolean isEmpty() {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Set keySet() {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Object put(Object arg0, Object arg1) {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public void putAll(Map arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Object remove(Object arg0) {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public int size() {
				throw new UnsupportedOperationException("Not implemented");
			}
	
			public Collection values() {
				throw new UnsupportedOperationException("Not implemented");
			}
		};
	}
	public void setActiveModules(Module[] activeModules) {
		this.activeModules = activeModules;
	}
	public void setActivePages(Page[] activePages) {
		this.activePages = activePages;
	}
	public void setCurrentPage(Page currentPage) {
		this.currentPage = currentPage;
	}
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}
	/**
	 * Maps already returned by getVisited read this field on each get, so raising it marks further
	 * pages as reached in them too.
	 */
	public void setHighestPageIndex(int highestPageIndex) {
		this.highestPageIndex = highestPageIndex;
	}
}
