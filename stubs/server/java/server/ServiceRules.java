/* Stand-in for the app's servers (test side): the rules of the app's Service area (see Rules). */
package server;

final class ServiceRules extends Rules {
}
