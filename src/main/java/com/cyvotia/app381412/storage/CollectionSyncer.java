package com.cyvotia.app381412.storage;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.cyvotia.app381412.listener.StatusListener;

/**
 * An abstract class, representing a capability to sync lists of objects through syncing collections
 * of identifiers first. See {@link Identifiable}.
 *
 */
public abstract class CollectionSyncer {

    /**
     * Stored ids absent from the extractIds result are deleted, and input objects whose ids are
     * absent from it are inserted. Both the extractIds and loadStored collections are modified in
     * place.
     */
    public final SyncResult sync (Collection inputCollection, StatusListener listener) {
      SyncResult res = new SyncResult();
      Collection inputJobIds = extractIds(inputCollection);
      Collection outputJobIds = loadStored();

		// remove processed jobIds that are also still in inputList
		if (outputJobIds!= null && inputJobIds != null)
			outputJobIds.removeAll(inputJobIds);

      // determine the steps being performed
      int totalWorkLoad = outputJobIds.size() + inputCollection.size();
      List inputObjects = new LinkedList();
      List outputObjects = new LinkedList();

      // determine inputObjects to be added
      if (inputJobIds != null && inputJobIds.size() > 0) {
			Iterator listItr = inputCollection.iterator();
        	while (listItr.hasNext()) {
          	  Identifiable object = (Identifiable) listItr.next();
          	  Object jobId = object.getIdentifier();
          	  if (!inputJobIds.contains(jobId)) {
            	  inputObjects.add(object);
            }
            // Removing the id after its first match means a later input object with the same id is
            // queued for insertion.
            inputJobIds.remove(jobId);
            res.processed++;

            if (listener != null) {
            	// Progress spans both passes. For example, 3 input objects and 1 stale id give a
            	// workload of 4, so the first object reports Updating...25%.
            	int progress = Math.round(((float) res.processed / (float) totalWorkLoad) * 100);
            	listener.onMessage("Updating..." + String.valueOf(progress) + "%");
        	}
        }
        inputJobIds.clear();
      } else {
    	  	// Without extracted ids, every input object is treated as new.
    	  	Iterator listItr = inputCollection.iterator();
    	  	while (listItr.hasNext()) {
    	  		Identifiable object = (Identifiable) listItr.next();
    	  	  	inputObjects.add(object);
    	  	  	res.processed++;
    	  	  	  
    	  	  	if (listener != null) {
    	        	int progress = Math.round(((float) res.processed / (float) totalWorkLoad) * 100);
    	        	listener.onMessage("Updating..." + String.valueOf(progress) + "%");
    	    	}
    	  	}
    }

    // determine stored objects to be deleted
    // ie. those that are in the currentList but not in inputList
    Iterator noListItr = outputJobIds.iterator();
    // This list holds identifiers taken from loadStored, not input objects, so deleteItems
    // receives ids.
    while (noListItr.hasNext()) {
      Object obj = noListItr.next();
      outputObjects.add(obj);
      res.processed++;

      if (listener != null) {
    	  int progress = Math.round(((float) res.processed / (float) totalWorkLoad) * 100);
          listener.onMessage("Updating..." + String.valueOf(progress) + "%");
      }
    }

    // process inputObjects
    if (inputObjects.size() > 0) {
    	// insertItems and deleteItems are only called with non-empty lists; otherwise added and
    	// removed stay 0.
    	res.added = insertItems(inputObjects);
    }
    // process outputObjects
    if (outputObjects.size() > 0) {
    	res.removed = deleteItems(outputObjects);
    }
    return res;
  }

  /** Should return a list of already stored output objects. They will be compared to the lists formed
   * from input objects based on their identifier. */
  public abstract Collection loadStored ();

  /** Should return a collection of identifiers for existing input objects. If null or an empty
   * collection is returned, all input objects will be considered new and added.
   */
  public abstract Collection extractIds (Collection inputCollection);

  /** Should use the given input objects to update the storage. */
  public abstract int insertItems (Collection items);

  /** Should use the given input collection to delete items from the storage. */
  public abstract int deleteItems (Collection items);

}
