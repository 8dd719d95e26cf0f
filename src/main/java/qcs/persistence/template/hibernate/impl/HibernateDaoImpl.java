/*
 * Generic Hibernate 3 data-access base bound to one Session, given to the constructor or replaced
 * through setSession; every operation runs on that session without opening or closing it. The
 * constructor resolves the entity class from the subclass's type argument. Filtered find and
 * getMaxRows take two maps: one from property name to operator ('eq' or 'ilike') and one of
 * values. They turn these into Criteria restrictions, with find adding paging and getMaxRows a
 * row-count projection. HibernateException is wrapped in InfrastructureException, while other
 * exceptions are rethrown unchanged.
 */
package qcs.persistence.template.hibernate.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.hibernate.HibernateDao;

public abstract class HibernateDaoImpl<T, ID extends Serializable> implements HibernateDao<T, ID> {

	private static final long serialVersionUID = 1L;

	protected static Log log = LogFactory.getLog(HibernateDaoImpl.class);

	/**
	 * Null if the constructor's reflective lookup fails, since that failure is only printed.
	 */
	public Class<T> classeEntidade;

	private Map<String, String> filtros;

	/**
	 * Used directly by every method; opening, closing and transactions are the caller's
	 * responsibility.
	 */
	private Session session;

	@SuppressWarnings("unchecked")
	public HibernateDaoImpl(Session session) {
		try {
			// Esse cara usa Reflection soh pra descobrir qual eh a classe que
			// implementa
			// dado DAO generico...
			classeEntidade = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			// Assigned after the reflective lookup, so if that lookup throws, the session stays
			// unset until setSession is called.
			this.session = session;
			log.debug(new StringBuilder("Criada instância de GenericHibernateDaoImpl, classe ").append(classeEntidade).append(
					" com sessão ").append(session).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public T makePersistent(T objeto) throws InfrastructureException, Exception {
		try {
			session.saveOrUpdate(objeto);
			return objeto;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * merge copies the argument's state onto a managed instance and returns that instance, not the
	 * argument, so callers must use the returned value.
	 */
	public T add(T objeto) throws InfrastructureException, Exception {
		try {
			return (T) session.merge(objeto);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * persist makes the given instance itself managed; its identifier may be assigned only at
	 * flush.
	 */
	public T persist(T objeto) throws InfrastructureException, Exception {
		try {
			session.persist(objeto);
			return objeto;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public void makeTransient(T objeto) throws InfrastructureException, Exception {
		try {
			// Merging first gives an instance managed by this session, which lock and delete
			// require; FORCE increments the version of a versioned entity before the delete.
			objeto = (T) session.merge(objeto);
			session.lock(objeto, LockMode.FORCE);
			session.delete(objeto);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public T load(ID id) throws InfrastructureException, Exception {
		try {
			// load may return an uninitialized proxy without querying and fail only on access if
			// no row exists; get below returns null for a missing row instead.
			return (T) session.load(classeEntidade, id);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public T find(ID id) throws InfrastructureException, Exception {
		try {
			return (T) session.load(classeEntidade, id, LockMode.UPGRADE);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public T get(ID id) throws InfrastructureException, Exception {
		try {
			return (T) session.get(classeEntidade, id);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public T getByCriteria(ID id) throws InfrastructureException, Exception {
		try {
			Criteria c = session.createCriteria(classeEntidade);
			c.add(org.hibernate.criterion.Restrictions.idEq(id));
			// Runs a real query by identifier; uniqueResult gives null when no row matches.
			return (T) c.uniqueResult();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public Collection<T> listAll() throws InfrastructureException, Exception {
		try {
			return session.createCriteria(classeEntidade).list();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	abstract public Collection<T> listWithFilter(Map<String, Object> filters, int first, int count, String orderByAttribute,
			boolean ascending) throws InfrastructureException, Exception;

	@SuppressWarnings("unchecked")
	public Collection<T> list(int first, int count, String orderByAttribute, boolean ascending) throws InfrastructureException,
			Exception {
		try {
			log.debug(new StringBuilder("Listar ").append(this.classeEntidade).append(" de ").append(first).append(" até ").append(
					count).append(".").toString());
			Criteria c = session.createCriteria(classeEntidade);
			c.setFirstResult(first);
			c.setMaxResults(count);

			if (orderByAttribute != null) {
				c.addOrder(ascending ? Order.asc(orderByAttribute) : Order.desc(orderByAttribute));
			}

			return c.list();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public Collection<T> find(Map<String, String> atributosFiltros, Map<String, Object> valores, int first, int count)
			throws InfrastructureException, Exception {
		try {

			setFiltros(atributosFiltros);

			Criteria c = session.createCriteria(classeEntidade);

			// Restrictions are added only when both maps are present and equal in size; otherwise
			// an unfiltered page is returned.
			if (atributosFiltros != null && valores != null && atributosFiltros.size() == valores.size()) {
				// aqui entram as restricoes de cada campo filtrado

				for (String nomeCampo : atributosFiltros.keySet()) {
					// 'eq' adds property = value, while 'ilike' adds a case-insensitive contains
					// match that needs a String value, so 'ana' matches 'Mariana'. Any other
					// operator leaves that property unfiltered.
					if ("eq".equals(atributosFiltros.get(nomeCampo))) {
						c.add(Restrictions.eq(nomeCampo, valores.get(nomeCampo)));
					} else if ("ilike".equals(atributosFiltros.get(nomeCampo))) {
						c.add(Restrictions.ilike(nomeCampo, (String) valores.get(nomeCampo), MatchMode.ANYWHERE));
					}
				}

				log.debug(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ")
						.append(c.toString()).toString());

			}
			c.setFirstResult(first);
			c.setMaxResults(count);

			return c.list();

		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public int getMaxRows() throws InfrastructureException, Exception {
		try {
			log.debug(new StringBuilder("Sessão: open = ").append(session.isOpen()).append(", connected=").append(
					session.isConnected()).append(", session=").append(session.toString()).toString());

			Criteria c = session.createCriteria(classeEntidade);
			// rowCount turns the criteria into a single-row count query; the result is cast to
			// Integer and unboxed.
			c.setProjection(org.hibernate.criterion.Projections.rowCount());

			log.debug(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade.getSimpleName()).append(
					", query: ").append(c.toString()).toString());

			return (Integer) c.uniqueResult();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	public int getMaxRows(Map<String, String> atributosFiltros, Map<String, Object> valores) throws InfrastructureException,
			Exception {
		try {

			log.debug(new StringBuilder("Sessão: open = ").append(session.isOpen()).append(", connected=").append(
					session.isConnected()).append(", session=").append(session.toString()).toString());

			setFiltros(atributosFiltros);

			Criteria c = session.createCriteria(classeEntidade);

			if (atributosFiltros != null && valores != null && atributosFiltros.size() == valores.size()) {
				// aqui entram as restricoes para calcular o numero maximo de linhas

				for (String nomeCampo : atributosFiltros.keySet()) {
					String exp = atributosFiltros.get(nomeCampo);
					if ("eq".equals(exp)) {
						c.add(Restrictions.eq(nomeCampo, valores.get(nomeCampo)));
					} else if ("ilike".equals(exp)) {
						c.add(Restrictions.ilike(nomeCampo, (String) valores.get(nomeCampo), MatchMode.ANYWHERE));
					}
				}
				log.debug(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ")
						.append(c.toString()).toString());

			}
			
			
			// Set after the restrictions, so the count honours the same filters as the filtered
			// find, without paging.
			c.setProjection(org.hibernate.criterion.Projections.rowCount());
			
			return (Integer) c.uniqueResult();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		} catch (Exception e) {
			throw e;
		}
	}

	abstract public T update(T objeto) throws InfrastructureException, Exception;

	public Map<String, String> getFiltros() {
		return filtros;
	}

	public void setFiltros(Map<String, String> filtros) {
		this.filtros = filtros;
	}

	public Class<T> getClasseEntidade() {
		return classeEntidade;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Every later call runs on the given session.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

}
