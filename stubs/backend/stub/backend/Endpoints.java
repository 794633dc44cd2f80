/* Backend stand-in: every /api_v1/<name>.php it answers, registered in this one place. */
package stub.backend;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(Backend backend) {
        Accounts.register(backend);
        Complaints.register(backend);
        Messages.register(backend);
        Users.register(backend);
        Rooms.register(backend);
        Plans.register(backend);
        Reports.register(backend);
        Subscriptions.register(backend);
        Billing.register(backend);
        Bookings.register(backend);
        Enquiries.register(backend);
        Expenses.register(backend);
        Hostels.register(backend);
        Dashboard.register(backend);
        Members.register(backend);
    }
}
