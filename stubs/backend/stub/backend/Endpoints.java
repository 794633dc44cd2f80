/* Backend stand-in: every /api_v1/<name>.php it answers, registered in this one place. */
package stub.backend;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(Backend backend) {
        Accounts.register(backend);
        Members.register(backend);
    }
}
