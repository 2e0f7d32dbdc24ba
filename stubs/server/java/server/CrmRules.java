/* Stand-in for the app's servers (test side): the rules of the app's Crm area (see Rules). */
package server;

final class CrmRules extends Rules {
}
