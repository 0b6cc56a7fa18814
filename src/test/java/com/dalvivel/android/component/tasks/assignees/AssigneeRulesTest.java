/*
 * Checks the assignee rules without a server. NotAssignedPredicate reads the list through a
 * presenter whose view is a dynamic proxy that answers only getAssignees, and the adapter gets the
 * same list directly. The list holds three requests: user 1 with NONE, user 1 with ACCEPT, and
 * user 2 with NONE.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the assignee list: who may still be assigned, the current user, the rows. */
@RunWith(RobolectricTestRunner.class)
public class AssigneeRulesTest {

    final List<RequestDTO> assignees = Arrays.asList(request(1, "NONE"), request(1, "ACCEPT"), request(2, "NONE"));

    static RequestDTO request(int target, String status) {
        return new RequestDTO.Builder().status(status).target(new UserDTO.Builder().id(target).build()).build();
    }

    /** A presenter whose view lists the assignees above. */
    TaskAssigneesPresenter presenter() {
        TaskAssigneesPresenter presenter = new TaskAssigneesPresenter(null);
        // Every view method other than getAssignees returns null, so only the assignee list
        // reaches the presenter.
        presenter.attachView((TaskAssigneesView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TaskAssigneesView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getAssignees")) return assignees;
                    return null;
                }));
        return presenter;
    }

    @Test
    public void onlyMembersWithoutARequestMayBeAssigned() throws Exception {
        NotAssignedPredicate predicate = new NotAssignedPredicate(presenter());
        // User 2 already has a request and is refused. User 3 has none and may be assigned.
        assertFalse(predicate.test(new UserDTO.Builder().id(2).build()));
        assertTrue(predicate.test(new UserDTO.Builder().id(3).build()));
    }

    @Test
    public void onlyMyPendingRequestGetsAnswerButtonsAndTheAddRowComesLast() {
        TaskAssigneesAdapter adapter = new TaskAssigneesAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(assignees);
        adapter.setCurrentUserId(1);
        // Three requests plus one add row.
        assertEquals(4, adapter.getItemCount());
        // With current user 1, only row 0 (user 1's NONE request) is type 1. The ACCEPT row and
        // user 2's row are type 0, and the row after the items is the add row, type 2.
        assertEquals(Arrays.asList(1, 0, 0, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
    }
}
