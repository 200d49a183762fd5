/*
 * Struts actions for the test application: a per-session request counter, an action that throws a
 * chosen kind of exception, and an address save. The counter reads and writes its value through
 * the framework's Context in session scope, and it also reports the simple class name of the
 * Struts action mapper in use. The failing action lets exception handling be checked one kind at a
 * time.
 */
package testapp.web;

import com.opensymphony.xwork2.ActionSupport;

import nortavik.core.context.Context;
import nortavik.core.context.ContextHolder;
import nortavik.core.context.Scope;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.BusinessException;
import nortavik.core.exceptions.PersistenceException;
import nortavik.core.exceptions.UiException;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.mapper.ActionMapper;
import testapp.Components;

/**
 * The application's actions of conf/test/struts.xml.
 */
public class WebActions {

    /**
     * Counts the requests of one session in the session scope of its Context.
     */
    public static class CounterController extends ActionSupport {
        private Integer count;
        private String mapper;

        public String count() {
            Context context = ContextHolder.getContext();
            Integer last = (Integer) context.get("count", Scope.SESSION);
            // A missing value starts the count at 1, so the third request in a session reports 3.
            count = last == null ? 1 : last + 1;
            // The value is written back on each request. Without this write, every request would
            // report 1.
            context.put("count", count, Scope.SESSION);
            // Dispatcher.getInstance() returns the dispatcher bound to the current thread, so this
            // line needs a running Struts request.
            mapper = Dispatcher.getInstance().getContainer().getInstance(ActionMapper.class).getClass().getSimpleName();
            return SUCCESS;
        }

        public Integer getCount() { return count; }

        public String getMapper() { return mapper; }
    }

    /**
     * Throws the kind of exception it is asked for.
     */
    public static class FailingController extends ActionSupport {
        private String kind;

        public void setKind(String kind) { this.kind = kind; }

        public String fail() {
            // Each recognized kind throws its own exception type. Any other value, including null
            // when no kind was set, ends in IllegalStateException.
            if ("ui".equals(kind)) throw new UiException("bad input");
            if ("application".equals(kind)) throw new ApplicationException("broken");
            // The persistence case wraps a cause instead of taking a message.
            if ("persistence".equals(kind)) throw new PersistenceException(new IllegalStateException("db down"));
            if ("business".equals(kind)) throw new BusinessException("refused");
            throw new IllegalStateException("oops");
        }
    }

    /**
     * Saves an address, which the validation interceptor checks first.
     */
    public static class AddressController extends ActionSupport {
        /**
         * Struts fills this from request parameters such as address.street and address.zip before
         * save runs.
         */
        private Components.AddressVo address;

        public Components.AddressVo getAddress() { return address; }

        public void setAddress(Components.AddressVo address) { this.address = address; }

        /**
         * Does nothing but return SUCCESS, so any refusal of a bad address comes from the checks
         * that run before it.
         */
        public String save() { return SUCCESS; }
    }
}
